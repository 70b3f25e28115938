/*
 * Holds one page of query results, either built from a DBItemSet or parsed from a message, where
 * the QueryResults child goes to ItemSetResponse.
 */
package com.i2.srm.api.remotesearch.protocol;

import com.i2.srm.api.remotesearch.database.DBItemSet;

import org.jdom.Element;

public class PageResponse extends ItemSetResponse
{
    Element _pageElem;
    
    public PageResponse(DBItemSet itemset)
    {
        super(itemset);
    }

    public PageResponse(ResponseXMLMessage message, Element pageElem)
    {
        super(message, pageElem.getChild("QueryResults"));
        _pageElem = pageElem;
    }

    public int getResponseType()
    {
        return TYPE_PAGE;
    }

    public Element toElement() throws Exception
    {
        // A parsed element is returned as is instead of being rebuilt.
        if ( _pageElem != null )
            return _pageElem;
        
        Element elem = new Element("PageResponse");
        elem.addContent(super.toElement());
        return elem;
    }
}
