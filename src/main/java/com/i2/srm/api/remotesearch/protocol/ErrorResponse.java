package com.i2.srm.api.remotesearch.protocol;

import org.jdom.Element;

public class ErrorResponse
    extends Response 
{
    // Exception from which we create the Error string
    private Exception _exception;

    // jdom Element if we are created from a received xml document
    private Element _errorElem;

    public ErrorResponse(ResponseXMLMessage message, Element errorElem)
    throws Exception
    {
        super(message);
        _errorElem = errorElem;
    }

    /**
     * The exception's message becomes the ErrMessage text when the response is written.
     */
    public ErrorResponse(Exception e)
        throws Exception 
    {
        _exception = e;
    }

    public String getErrorMessage()
        throws Exception
    {
        // Only received responses carry a message here. A response built from an exception returns
        // null.
        if(_errorElem == null) return null;

        // The text is read from the ErrMessage child written by toElement.
        return _errorElem.getChild("ErrMessage").getText();
    }
    
    public int getResponseType() 
    {
        return TYPE_ERROR;
    }

    public Element toElement()
        throws Exception
    {
        // return any current Element if there is one
        if(_errorElem != null) return _errorElem;

        Element elem = new Element("ErrorResponse");
        
        Element errmsg = new Element("ErrMessage");
        errmsg.addContent(_exception.getMessage());
        
        elem.addContent(errmsg);

        return elem;
    }
}
