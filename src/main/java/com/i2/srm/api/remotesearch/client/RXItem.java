/*
 * An XDItem that can also return its RXConnection, or throw RXException if it cannot.
 */
package com.i2.srm.api.remotesearch.client;

import com.i2.explore.xdapi.XDItem;

public interface RXItem extends XDItem
{
    public RXConnection getRXConnection() throws RXException;
}
