package com.i2.srm.api.remotesearch.protocol;

import com.i2.srm.api.remotesearch.database.DBConnection;
import com.i2.srm.api.remotesearch.database.DBForm;
import com.i2.srm.api.remotesearch.database.DBItemSet;

import org.jdom.Element;

public class CountRequest
    extends QueryRequest 
{
    // jdom Element if we are created from a received xml document
    private Element _countElem;

    public CountRequest(DBForm dbform) 
        throws Exception 
    {
        // A timeout of 0 is passed on to QueryRequest.
        this(dbform, 0);
    }

    public CountRequest(DBForm dbform,
                        int timeout)
        throws Exception 
    {
        super(dbform, timeout);
    }

    /**
     * The query itself is read from the QueryData child, and the element is kept so toElement can
     * return it unchanged.
     */
    public CountRequest(RequestXMLMessage message, Element countElem)
        throws Exception 
    {
        super(message, countElem.getChild("QueryData"));
        _countElem = countElem;
    }

    public String describe() 
    {
        return new StringBuffer("count (class = ").append(getClassName()).append(")").toString();
    }

    public int getRequestType() 
    {
        return TYPE_COUNT;
    }


    public Response getResponse(DBConnection conn) 
        throws Exception 
    {
        // get an ItemSet for iterating through items for the query
        DBItemSet itemset = getQueryItemSet(conn);

        // set batch size to 0
        itemset.setBatchSize(0);

        // execute the query
        itemset.executeQuery();

        // get total item count
        int totalCount = itemset.getTotalItemCount();
       
        // create response
        return new CountResponse(totalCount);
    }

    public Element toElement()
        throws Exception 
    {
        // return any current Element if there is one
        if(_countElem != null) return _countElem;

        Element elem = new Element("CountRequest");

        // The query data is nested as the only child. The receiving constructor reads it back with
        // getChild("QueryData").
        elem.addContent(super.toElement(false));

        return elem;
    }
}
