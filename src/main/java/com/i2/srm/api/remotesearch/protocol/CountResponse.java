package com.i2.srm.api.remotesearch.protocol;

import org.jdom.Element;

public class CountResponse
    extends Response 
{
    // total query item count
    private int _totalCount;

    // jdom Element if we are created from a received xml document
    private Element _countElem;

    public CountResponse(int totalCount) 
        throws Exception 
    {
        // Local construction on the server side. getTotalCount returns this value directly.
        _totalCount = totalCount;
    }

    public CountResponse(ResponseXMLMessage message, Element countElem)
        throws Exception 
    {
        super(message);
        _countElem = countElem;
    }

    public int getResponseType() 
    {
        return TYPE_COUNT;
    }

    public int getTotalCount()
        throws Exception
    {
        // return value if we were constructed with it
        if(_countElem == null) return _totalCount;

        // The count is the element's text, as written by toElement. Text that is not numeric
        // throws NumberFormatException.
        return Integer.parseInt(_countElem.getText());
    }

    public Element toElement()
        throws Exception
    {
        if(_countElem != null) return _countElem;

        Element elem = new Element("CountResponse");
        
        elem.addContent(String.valueOf(_totalCount));

        return elem;
    }
}
