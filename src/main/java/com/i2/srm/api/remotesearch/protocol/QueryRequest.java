/*
 * Base for requests that run a query against a DBForm, working in one of two modes. Built locally
 * from a DBForm, it serializes the form into a QueryData element. Built from a parsed request
 * message, it keeps that element and resolves the class, form, search values and result sorting
 * against a DBConnection when an item set is needed. In either mode, getQueryItemSet yields the
 * DBItemSet to run and toElement yields the QueryData element.
 */
package com.i2.srm.api.remotesearch.protocol;

import com.i2.srm.api.remotesearch.common.RSLogging;
import com.i2.srm.api.remotesearch.database.DBClass;
import com.i2.srm.api.remotesearch.database.DBConnection;
import com.i2.srm.api.remotesearch.database.DBForm;
import com.i2.srm.api.remotesearch.database.DBFormProperty;
import com.i2.srm.api.remotesearch.database.DBItemSet;

import org.jdom.Element;

public abstract class QueryRequest extends Request
{
    /**
     * Set only in local mode; null when the request was parsed from a message.
     */
    DBForm _dbform;
    /**
     * Local-mode timeout written to QueryData. In parsed mode it stays 0 and is not read, since
     * the timeout comes from the element's attribute.
     */
    int _timeout;
    /**
     * Parsed QueryData element; null in local mode. Whichever of this field and _dbform is
     * non-null decides the mode in every method.
     */
    Element _queryElem;

    /**
     * Delegates with a timeout of 0, which toElement writes out as "0".
     */
    public QueryRequest(DBForm dbform)
        throws Exception
    {
        this(dbform, 0);
    }
    
    public QueryRequest(DBForm dbform, int timeout)
        throws Exception
    {
        _dbform = dbform;
        _timeout = timeout;
    }

    /**
     * Leaves _dbform null and _timeout 0, so all later work reads the element.
     */
    public QueryRequest(RequestXMLMessage message, Element queryElem)
        throws Exception
    {
        super(message);
        _queryElem = queryElem;
    }

    private Element buildClassElement()
        throws Exception
    {
        XMLClass xmlclass = new XMLClass(_dbform.getDBClass());
        return xmlclass.toElement();
    }

    private Element buildFormElement()
        throws Exception
    {
        XMLForm xmlform = new XMLForm(_dbform);
        return xmlform.toElement();
    }

    /**
     * Writes a count attribute equal to the number of result properties, followed by one
     * ResultProperty child for each; an empty array gives count "0" and no children.
     */
    private Element buildResultPropertyListElement()
        throws Exception
    {
        Element elem = new Element("ResultPropertyList");

        DBFormProperty[] props = _dbform.getResultProperties();
        elem.addAttribute("count", String.valueOf(props.length));
        for ( int i = 0; i < props.length; i++ )
        {
            XMLResultProperty xmlprop = new XMLResultProperty(props[i]);
            Element resultProp = xmlprop.toElement();
            elem.addContent(resultProp);
        }
        return elem;
    }

    /**
     * Same layout as the result list, using the form's search properties.
     */
    private Element buildSearchPropertyListElement()
        throws Exception
    {
        Element elem = new Element("SearchPropertyList");

        DBFormProperty[] props = _dbform.getSearchProperties();
        elem.addAttribute("count", String.valueOf(props.length));
        for ( int i = 0; i < props.length; i++ )
        {
            XMLSearchProperty xmlprop = new XMLSearchProperty(props[i]);
            Element searchProp = xmlprop.toElement();
            elem.addContent(searchProp);
        }
        return elem;
    }

    /**
     * Reads the class dbname from the parsed Class child or from the local form. Any exception
     * thrown while doing so yields null rather than propagating.
     */
    public String getClassName()
    {
        try
        {
            if ( _queryElem != null )
            {
                XMLClass xmlclass =
                    new XMLClass(_queryElem.getChild("Class"));
                return xmlclass.getDBName();
            }
            else
                return _dbform.getDBClass().getDBName();
        }
        catch (Exception ex)
        {
            return null;
        }
    }

    /**
     * Resolves the parsed query into a DBForm from the connection. The class and the form must
     * both exist, or a ProtocolException is thrown. The result is not stored in _dbform, so every
     * call repeats the lookup and the property setup.
     */
    private DBForm getQueryForm(DBConnection conn)
        throws Exception
    {
        if ( _dbform != null )
            return _dbform;
        else
        {
            RSLogging.logDebug("Creating query form");
            XMLClass xmlclass = new XMLClass(_queryElem.getChild("Class"));
            String classDBName = xmlclass.getDBName();
            DBClass dbclass = conn.getDBClass(classDBName);

            if ( dbclass == null )
                throw new ProtocolException("Cannot find class.");
                
            XMLForm xmlform = new XMLForm(_queryElem.getChild("Form"));
            String formLabel = xmlform.getLabel();
            DBForm dbform = dbclass.getDBForm(formLabel);
            if ( dbform == null )
                throw new ProtocolException
                    (new StringBuffer()
                    .append("Cannot find form ")
                    .append(formLabel)
                    .append(".")
                    .toString());

            // Each search property is matched by its relation path and dbname. A missing match is
            // logged and skipped, and a pointer property is logged and left without settings; only
            // the rest get wildcard, tokenize and value.
            XMLSearchProperty[] searchProps =
                XMLSearchProperty.createSearchProperties
                (
                _queryElem.getChild("SearchPropertyList")
                );

            for ( int i=0; i < searchProps.length; i++ )
            {
                RSLogging.logDebug
                    (
                    new StringBuffer()
                    .append("Processing search property ")
                    .append(i)
                    .toString()
                    );
                XMLSearchProperty xmlprop = searchProps[i];
                DBFormProperty dbprop = dbform.addSearchProperty
                    (
                    xmlprop.getRelationNodes(),
                    xmlprop.getDBName()
                    );

                if ( dbprop == null )
                {
                    RSLogging.logWarning
                        (
                        new StringBuffer()
                        .append("Could not find search form property for ")
                        .append(xmlprop.getDBName())
                        .toString()
                        );
                }
                else if ( dbprop.isPointer() )
                {
                    RSLogging.logInfo
                        (
                        new StringBuffer()
                        .append("Ignoring pointer property ")
                        .append(dbprop.getDBName())
                        .toString()
                        );
                }
                else
                {
                    dbprop.setAutoWildCard(xmlprop.isAutoWildCard());
                    dbprop.setTokenizeOption(xmlprop.getTokenizeOption());
                    // Properties with no value still keep their wildcard and tokenize options;
                    // only a set value, with its storage unit name, is applied.
                    if ( xmlprop.isValueSet() )
                    {
                        String xmlValue = xmlprop.getValue();
                        String xmlUomName = xmlprop.getStorageUOMName();
                        RSLogging.logDebug
                            (
                            new StringBuffer()
                            .append("Setting search property ")
                            .append(i)
                            .append(" = ")
                            .append(xmlValue)
                            .append(", uom = ")
                            .append(xmlUomName)
                            .toString()
                            );
                        dbprop.setStringValue(xmlUomName, xmlValue);
                    }
                }
            }
            RSLogging.logDebug("Processed search properties");
            // The result list is optional in QueryData, so a missing element means no result
            // properties are added here.
            Element resultPropertyListElem = 
                _queryElem.getChild("ResultPropertyList");
            if ( resultPropertyListElem != null )
            {
                XMLResultProperty[] resultProps =
                    XMLResultProperty.createResultProperties(resultPropertyListElem);
                for ( int i=0; i < resultProps.length; i++ )
                {
                    XMLResultProperty xmlprop = resultProps[i];
                    DBFormProperty dbprop = dbform.addResultProperty
                        (
                        xmlprop.getRelationNodes(),
                        xmlprop.getDBName()
                        );                    
                    
                    // Unlike the search loop, a pointer result property is logged as a warning
                    // rather than as info.
                    if ( dbprop == null )
                    {
                        RSLogging.logWarning
                            (
                            new StringBuffer()
                            .append("Could not find result form property for ")
                            .append(xmlprop.getDBName())
                            .toString()
                            );
                    }
                    else if ( dbprop.isPointer() )
                    {
                        RSLogging.logWarning
                            (
                            new StringBuffer()
                            .append("Ignoring pointer property ")
                            .append(dbprop.getDBName())
                            .toString()
                            );
                    }
                    else
                    {
                        // Sort settings are applied only when a direction other than SORT_NONE was
                        // given, and sortOrder is passed along with that direction.
                        int sortDir = xmlprop.getSortDirection();
                        if ( sortDir != DBFormProperty.SORT_NONE )
                            dbprop.setSort(sortDir, xmlprop.getSortOrder());
                    }
                }
            }
            RSLogging.logDebug("Created query form");
            return dbform;
        }
    }

    /**
     * Returns the form's item set with the query timeout applied: the stored _timeout in local
     * mode, or the parsed timeout attribute otherwise.
     */
    public DBItemSet getQueryItemSet(DBConnection conn)
        throws Exception
    {
        if ( _dbform != null )
        {
            DBItemSet itemset = _dbform.getDBItemSet();
            itemset.setQueryTimeout(_timeout);
            return itemset;
        }
        else
        {
            DBForm dbform = getQueryForm(conn);
            DBItemSet itemset = dbform.getDBItemSet();
            // A missing timeout attribute means 0; for example, timeout="30" gives 30, while a
            // non-numeric value makes Integer.parseInt throw NumberFormatException out of this
            // method.
            int timeout = 0;
            String s = _queryElem.getAttributeValue("timeout");
            if ( s != null )
                timeout = Integer.parseInt(s);
            itemset.setQueryTimeout(timeout);
            return itemset;
        }
    }

    /**
     * Only affects local mode; a parsed request takes its timeout from the element and returns
     * that element unchanged from toElement.
     */
    public void setTimeout(int timeout)
    {
        _timeout = timeout;
    }

    /**
     * Serializes with the result property list included.
     */
    public Element toElement() throws Exception
    {
        return toElement(true);
    }
    
    public Element toElement(boolean includeResultProperties)
        throws Exception
    {
        // Parsed mode returns the received element unchanged, ignoring includeResultProperties.
        if ( _queryElem != null )
            return _queryElem;
            
        Element elem = new Element("QueryData");
        // Children are added in the order Class, Form, SearchPropertyList, ResultPropertyList,
        // which is the sequence DTD_REQUEST requires for QueryData.
        elem.addAttribute("timeout", String.valueOf(_timeout));
        elem.addContent(buildClassElement());
        elem.addContent(buildFormElement());
        elem.addContent(buildSearchPropertyListElement());
        if ( includeResultProperties )
            elem.addContent(buildResultPropertyListElement());

        return elem;
    }
}
