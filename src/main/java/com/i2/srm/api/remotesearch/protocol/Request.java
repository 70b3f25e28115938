/*
 * Common base for all remote search requests: each subclass reports a type code, describes itself,
 * builds its XML element and produces a Response by running against a DBConnection.
 */
package com.i2.srm.api.remotesearch.protocol;

import com.i2.srm.api.remotesearch.database.DBConnection;

import org.jdom.Element;

public abstract class Request
{
    private static final int TYPE_UNKNOWN = 0;
    public static final int TYPE_ABOUT = 1;
    public static final int TYPE_COUNT = 2;
    public static final int TYPE_PAGE = 3;
    public static final int TYPE_FETCH = 4;
    public static final int TYPE_ATTACHMENT_INFO = 5;
    public static final int TYPE_ATTACHMENT_FILE = 6;

    /**
     * The message a request was parsed from; it stays null when the request is built with the
     * no-argument constructor.
     */
    protected RequestXMLMessage _requestMessage;
    
    public Request()
        throws Exception
    {
        // Empty
    }
    
    public Request(RequestXMLMessage requestMessage)
    {
        _requestMessage = requestMessage;
    }
    
    public abstract String describe();
    public abstract int getRequestType();
    public abstract Response getResponse(DBConnection conn) throws Exception;
    public abstract Element toElement() throws Exception;
}
