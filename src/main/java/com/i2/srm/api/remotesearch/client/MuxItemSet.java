/*
 * Adds no members to XDItemSet; it only gives such item sets their own type.
 */
package com.i2.srm.api.remotesearch.client;

import com.i2.explore.xdapi.XDItemSet;

public interface MuxItemSet extends XDItemSet
{
}
