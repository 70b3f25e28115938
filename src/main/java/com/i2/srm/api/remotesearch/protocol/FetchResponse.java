/*
 * Reply to a fetch request: an item-set response plus a boolean fetch result. Built from an item
 * set, toElement writes a FetchResponse element with a fetchResult attribute around the base
 * QueryResults element. Built from a received message, it keeps the element and hands its
 * QueryResults child to the base class.
 */
package com.i2.srm.api.remotesearch.protocol;

import com.i2.srm.api.remotesearch.database.DBItemSet;

import org.jdom.Element;

public class FetchResponse
    extends ItemSetResponse 
{    
    // fetch result
    private boolean _fetchResult;

    // jdom Element if we are created from a received xml document
    private Element _fetchElem;

    public FetchResponse(DBItemSet itemset, 
                         boolean fetchResult)
        throws Exception 
    {
        super(itemset);

        _fetchResult = fetchResult;
    }

    public FetchResponse(ResponseXMLMessage message, Element fetchElem)
        throws Exception 
    {
        super(message, fetchElem.getChild("QueryResults"));
        _fetchElem = fetchElem;
    }


    public boolean getFetchResult()
        throws Exception
    {
        // Only received responses report a result; locally built ones return false.
        if(_fetchElem == null) return false;

        String s = _fetchElem.getAttributeValue("fetchResult");
        // A missing attribute gives null, which Boolean.valueOf turns into false.
        return Boolean.valueOf(s).booleanValue();
    }

    public int getResponseType() 
    {
        return TYPE_FETCH;
    }

    public Element toElement()
        throws Exception
    {
        // return any current Element if there is one
        if(_fetchElem != null) return _fetchElem;

        Element elem = new Element("FetchResponse");
        elem.addAttribute("fetchResult", String.valueOf(_fetchResult));

        // add base items
        elem.addContent(super.toElement());

        return elem;
    }

}
