package com.i2.srm.api.remotesearch.protocol;

import com.i2.srm.api.remotesearch.common.RSLogging;
import com.i2.srm.api.remotesearch.database.DBConnection;
import com.i2.srm.api.remotesearch.database.DBForm;
import com.i2.srm.api.remotesearch.database.DBItemSet;

import org.jdom.Element;

public class PageRequest
    extends QueryRequest 
{
    // the starting item index for the page
    int _startItem;

    // the max page size
    int _batchSize;

    // jdom Element if we are created from a received xml document
    Element _pageElem;

    public PageRequest(DBForm dbform, 
                       int startItem, 
                       int batchSize)
        throws Exception 
    {
        // A timeout of 0 is passed on to QueryRequest.
        this(dbform, startItem, batchSize, 0);
    }

    public PageRequest(DBForm dbform, 
                       int startItem, 
                       int batchSize, 
                       int timeout)
        throws Exception 
    {
        super(dbform, timeout);

        _startItem = startItem;
        _batchSize = batchSize;
    }

    /**
     * startItem and batchSize are read from this element in getResponse, not from the fields.
     */
    public PageRequest(RequestXMLMessage message, Element pageElem)
        throws Exception 
    {
        super(message, pageElem.getChild("QueryData"));
        _pageElem = pageElem;
    }

    public String describe() 
    {
        return new StringBuffer("page (class = ").append(getClassName()).append(")").toString();
    }

    public int getRequestType() 
    {
        return TYPE_PAGE;
    }

    public Response getResponse(DBConnection conn) 
        throws Exception 
    {
        // get an ItemSet for iterating through items for the query
        DBItemSet itemset = getQueryItemSet(conn);
        
        // determine the batch size
        String s = _pageElem.getAttributeValue("batchSize");
        // A missing or non-numeric attribute throws NumberFormatException, and the request fails.
        int batchSize = Integer.parseInt(s);
        
        // determine the starting item index
        s = _pageElem.getAttributeValue("startItem");
        int startItem = Integer.parseInt(s);
        int itemCount;

        // handle starting item index = 0 as a special case.
        if (startItem != 0) {
             // Set batch size to 0 so that all rows are found before
             // ItemSet.getPageStartingAtItem() is called
             itemset.setBatchSize(0);
             itemset.executeQuery();
             
             // after execution has completed, set the batch size, then get this page
             itemset.setBatchSize(batchSize);
             itemCount = itemset.getPageStartingAtItem(startItem);
        } else {
             itemset.setBatchSize(batchSize);
             itemCount = itemset.executeQuery();        
        }
        RSLogging.logDebug(new StringBuffer("Page starting at item ").append(startItem).append(" returned ").append(itemCount).toString());


        // create response
        return new PageResponse(itemset);
    }

    /**
     * The setters only shape the element sent by toElement. They change nothing once a received
     * element exists.
     */
    public void setBatchSize(int batchSize)
    {
        _batchSize = batchSize;
    }

    public void setStartItem(int startItem)
    {
        _startItem = startItem;
    }

    public Element toElement() 
        throws Exception 
    {
        // return any current Element if there is one
        if(_pageElem != null) return _pageElem;

        Element elem = new Element("PageRequest");

        elem.addAttribute("startItem", String.valueOf(_startItem));
        elem.addAttribute("batchSize", String.valueOf(_batchSize));

        // add query data
        elem.addContent(super.toElement());

        return elem;
    }
}
