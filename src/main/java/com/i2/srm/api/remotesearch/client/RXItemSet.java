package com.i2.srm.api.remotesearch.client;

import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDItemSet;

public interface RXItemSet extends XDItemSet
{
    /**
     * Returns the remote connection that produced this item set.
     */
    public RXConnection getRXConnection()
        throws RXException;

    /**
     * Get a string representation of the remote query that was executed
     * against the remote server in order to retrieve these results.
     * @return search query in XML format.
     */

    public String getRequestXML() throws XDException;
}
