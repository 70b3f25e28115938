package com.i2.srm.api.remotesearch.protocol;

import com.i2.srm.api.remotesearch.database.DBConnection;
import com.i2.srm.api.remotesearch.database.DBForm;
import com.i2.srm.api.remotesearch.database.DBItemSet;

import java.util.List;
import java.util.Vector;

import org.jdom.Element;

public class FetchRequest
    extends QueryRequest 
{
    // Vector of string oids of items to be fetched
    Vector _oids;

    // jdom Element if we are created from a received xml document
    Element _fetchElem;

    public FetchRequest(DBForm dbform)
        throws Exception 
    {
        // A timeout of 0 is passed on to QueryRequest.
        this(dbform, 0);
    }

    public FetchRequest(DBForm dbform, 
                        int timeout)
        throws Exception 
    {
        super(dbform, timeout);

        _oids = new Vector();
    }

    /**
     * The query is read from the QueryData child. The oids are read later from the OID children in
     * getResponse, not into _oids.
     */
    public FetchRequest(RequestXMLMessage message, Element fetchElem)
        throws Exception 
    {
        super(message, fetchElem.getChild("QueryData"));
        _fetchElem = fetchElem;
    }

    public String describe() 
    {
        return new StringBuffer("fetch (class = ").append(getClassName()).append(")").toString();
    }

    public int getRequestType() 
    {
        return TYPE_FETCH;
    }

    public Response getResponse(DBConnection conn) 
        throws Exception 
    {
        // get an ItemSet for iterating through items for the query
        DBItemSet itemset = getQueryItemSet(conn);

        // The oids keep their document order. With no OID children an empty array is passed to
        // fetchItems.
        Element oidElem = null;
        List oidList = _fetchElem.getChildren("OID");
        int oidCount = oidList.size();
        String[] oids = new String[oidCount];
        for(int i = 0; i < oidCount; i++) {
            oidElem = (Element) oidList.get(i);
            String oid = oidElem.getText();
            oids[i] = oid;
        }

        // fetch the items into the ItemSet
        boolean fetchResult = itemset.fetchItems(oids, conn);
       
        // create response
        return new FetchResponse(itemset, fetchResult);
    }

    /**
     * Replaces any oids set earlier. Duplicates are kept as given and become repeated OID
     * elements.
     */
    public void setOIDs(String[] oids)
    {
        _oids.removeAllElements();
        for(int i = 0; i < oids.length; i++) _oids.addElement(oids[i]);
    }

    public Element toElement()
        throws Exception 
    {
        // return any current Element if there is one
        if(_fetchElem != null) return _fetchElem;

        Element elem = new Element("FetchRequest");

        // add query data
        elem.addContent(super.toElement());

        // add oids to fetch
        for(int i = 0; i < _oids.size(); i++) {
            Element oidElem = new Element("OID");
            oidElem.addContent((String) _oids.elementAt(i));
            
            elem.addContent(oidElem);
        }

        return elem;
    }

}
