package com.i2.srm.api.remotesearch.protocol;

import com.i2.srm.api.remotesearch.database.DBConnection;

import org.jdom.Element;

/**
 * Request for the peer's version. It carries no data, so the element is either the received one or
 * an empty AboutRequest.
 */
public class AboutRequest
    extends Request 
{
    // jdom Element if we are created from a received xml document
    Element _aboutElem;

    /**
     * Local construction for sending. The message-based constructor is the one used on the
     * receiving side.
     */
    public AboutRequest()
        throws Exception 
    {
    }

    public AboutRequest(RequestXMLMessage message, Element aboutElem)
        throws Exception 
    {
        super(message);
        _aboutElem = aboutElem;
    }

    public String describe() 
    {
        return "about";
    }

    public int getRequestType() 
    {
        return TYPE_ABOUT;
    }

    /**
     * The connection is not used. The answer is always a fresh AboutResponse with the default
     * version.
     */
    public Response getResponse(DBConnection conn)
        throws Exception
    {
        return new AboutResponse();
    }

    public Element toElement()
        throws Exception
    {
        // return any current Element if there is one
        if(_aboutElem != null) return _aboutElem;

        return new Element("AboutRequest");
    }


}
