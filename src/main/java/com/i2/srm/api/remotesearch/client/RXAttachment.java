package com.i2.srm.api.remotesearch.client;

import com.i2.explore.xdapi.XDAttachment;
import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDSystemCommand;

public interface RXAttachment extends XDAttachment
{
    /**
     * This method returns a copy of the current XDAttachment which
     * can be used outside the scope of XDObject.
     * @param newXDConn an XDConnection to associate with this XDObject.
     */
    public XDAttachment createXDAttachment(XDConnection newXDConn)
        throws XDException;

    /**
     * As with createXDAttachment, the connection to use is passed in explicitly.
     */
    public XDSystemCommand getGraphicsCommand(XDConnection newXDConn)
        throws XDException;

}
