/*
 * Holds one page of query results from a remote search server and exposes it through the XDItemSet
 * interface. executeQuery builds a PageRequest from the form, and _fillItems sends it through the
 * connection. _processResponseItems then rebuilds the item list and property mapper from the
 * response. The page navigation methods reuse that stored PageRequest and change only its start
 * item, batch size and timeout, so executeQuery (or getRequestXML) must run before them.
 * fetchValues sends the object IDs of the current page in a FetchRequest and replaces the page
 * with the returned items. Per-column display UOMs override the base item set's UOMs until the
 * next executeQuery clears them, and most editing operations throw.
 */
package com.i2.srm.api.remotesearch.clientimpl;

import com.i2.explore.xdapi.XDBaseConnection;
import com.i2.explore.xdapi.XDEditFailureModeENC;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDForm;
import com.i2.explore.xdapi.XDFormProperty;
import com.i2.explore.xdapi.XDItem;
import com.i2.explore.xdapi.XDItemSet;
import com.i2.explore.xdapi.XDObject;
import com.i2.explore.xdapi.XDUOM;
import com.i2.srm.api.remotesearch.client.RXConnection;
import com.i2.srm.api.remotesearch.client.RXException;
import com.i2.srm.api.remotesearch.client.RXItem;
import com.i2.srm.api.remotesearch.client.RXItemSet;
import com.i2.srm.api.remotesearch.common.RSLogging;
import com.i2.srm.api.remotesearch.database.explore6.E6Form;
import com.i2.srm.api.remotesearch.protocol.CountRequest;
import com.i2.srm.api.remotesearch.protocol.CountResponse;
import com.i2.srm.api.remotesearch.protocol.FetchRequest;
import com.i2.srm.api.remotesearch.protocol.FetchResponse;
import com.i2.srm.api.remotesearch.protocol.ItemSetResponse;
import com.i2.srm.api.remotesearch.protocol.PageRequest;
import com.i2.srm.api.remotesearch.protocol.PageResponse;
import com.i2.srm.api.remotesearch.protocol.Request;
import com.i2.srm.api.remotesearch.protocol.RequestXMLMessage;
import com.i2.srm.api.remotesearch.protocol.Response;
import com.i2.srm.api.remotesearch.protocol.XMLItem;
import com.i2.srm.api.remotesearch.protocol.XMLItemProperty;
import com.i2.srm.api.remotesearch.protocol.XMLProperty;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Internal representation of a RXItemSet that holds the results of a query.
 */
class RXItemSetImpl extends BaseRXItemSetImpl implements RXItemSet
{
    /**
     * Assigned as the initial timeout in the constructor and copied into every request through
     * setTimeout.
     */
    public final static int DEFAULT_TIMEOUT = 0;

    /**
     * Always cast to RXConnectionImpl when used, so any other RXConnection implementation fails
     * with a ClassCastException.
     */
    private RXConnection _conn;
    private int _batchSize;
    private int _timeout;

    /**
     * _startItem is the offset asked for by the next page request, while _currentStartItem is the
     * offset of the page actually held; _fillItems updates the latter only after a response is
     * processed.
     */
    private int _startItem;
    private int _currentStartItem;

    //number of items in _items (current page)
    private int _currentItemCount;

    //set of items returned at the current page
    private Vector _items;

    //set of TO UOMs for fetch operation
    private XDUOM[] _currentDisplayXDUOMs;

    //properties returned at the current page
    private XMLItemProperty[] _properties;

    //mapper between XDFormProperty and XMLProperty
    private PropertyMapper _propMapper;

    /**
     * _pageRequest is built once per executeQuery and reused by every navigation call, while the
     * fetch and count requests are rebuilt on each call.
     */
    private PageRequest _pageRequest;
    private FetchRequest _fetchRequest;
    private CountRequest _countRequest;

    /**
     * public constructor
     */
    public RXItemSetImpl(RXConnection conn,XDForm xdform)
               throws XDException
    {
        // The base class supplies _xdform and _xdItemSet, which give the default batch size and
        // the fallback column UOMs used below.
        super(xdform);

        try {
            _conn = conn;
            // default values from XDItemSet super class.
            _batchSize = super._xdItemSet.getBatchSize();
            _timeout = DEFAULT_TIMEOUT;
        }
        catch (Exception e) {
            // Wrapping lets a failure while reading the batch size leave the constructor as an
            // XDException subtype.
            throw new RXException(e);
        }

        _currentStartItem = 0;
        _startItem = 0;
        _currentItemCount = 0;

        _properties = null;
        _items = new Vector();
        // One slot per column; a null slot means getColumnXDUOM falls back to the base item set's
        // UOM.
        _currentDisplayXDUOMs = new XDUOM[this.getNumberOfColumns()];
    }

    /**
     * internal method for fetching the current page items
     * called by fetchValues
     */
    private boolean _doFetch() throws Exception
    {
        // Relies on _items holding at least _currentItemCount entries; insertRowAtEnd and
        // removeAllRows keep the two in step.
        String[] oids = new String[_currentItemCount];
        //populate oid array from the current page items
        for (int i = 0; i < _currentItemCount; i++) {
            RXItem rxitem = (RXItem) _items.elementAt(i);
            oids[i] = rxitem.getObjectID();
        }

        // The timeout is applied at send time, so a setQueryTimeout call made before fetchValues
        // takes effect.
        _fetchRequest.setTimeout(_timeout);
        _fetchRequest.setOIDs(oids);

        FetchResponse res = (FetchResponse) this._doRequestResponse(_fetchRequest);
        // The fetch response replaces the page items and the mapper, so RXItem objects obtained
        // earlier are no longer the ones in _items.
        _processResponseItems(res);
        return res.getFetchResult();
    }

    /**
     * internal method to send a request to the server and receive the response
     */
    private Response _doRequestResponse(Request req) throws Exception
    {
        RXConnectionImpl conn = (RXConnectionImpl) _conn;
        return conn.doRequestResponse(req);
    }

    /**
     * internal method to send PageRequest and receive PageResponse.
     * Fill the current item set from the response
     * called by executeQuery and the page navigation methods
     */
    private void _fillItems() throws Exception
    {
        // All three fields are refreshed on each send, so setBatchSize or setQueryTimeout calls
        // between page requests apply to the next page.
        _pageRequest.setTimeout(_timeout);
        _pageRequest.setStartItem(_startItem);
        _pageRequest.setBatchSize(_batchSize);

        PageResponse res = (PageResponse) this._doRequestResponse(_pageRequest);
        // If the request or processing throws, _currentStartItem keeps the old page offset even
        // though _startItem has already moved.
        _processResponseItems(res);

        //update current page start item
        _currentStartItem = _startItem;
    }

    /**
     * find the total number for this query
     */
    private int _getTotalCount() throws Exception
    {
        // Built fresh from the current form on each call, so the count reflects the form's state
        // at call time rather than at executeQuery.
        _countRequest = new CountRequest(new E6Form(this._xdform));
        _countRequest.setTimeout(_timeout);
        CountResponse res = (CountResponse) this._doRequestResponse(_countRequest);

        RSLogging.logDebug("Returning total count = " + res.getTotalCount());

        return res.getTotalCount();
    }

    /**
     * process the xml items in the itemset response
     */
    private void _processResponseItems(ItemSetResponse res) throws Exception
    {
        // Items built below share this mapper, and getPropertyMapper returns whichever mapper the
        // latest response produced.
        _properties = res.getItemProperties();
        _propMapper = new PropertyMapper(_properties, super._xdItemSet);

        // Cleared first so the page holds only this response's items, with no rows left over from
        // earlier pages or inserts.
        _items.removeAllElements();

        XMLItem[] itemlist = res.getItems();
        int itemCount = itemlist.length;

        for (int i = 0; i < itemCount; i++) {
            XMLItem xmlitem = itemlist[i];
            RXItem item = new RXItemImpl(this, xmlitem, _propMapper);
            _items.addElement(item);
        }

        _currentItemCount = itemCount;
    }

    @Override
    public Enumeration allItems() throws XDException
    {
        throw new RXException(RXStrings.E_NOT_IMPLEMENTED);
    }

    @Override
    public Enumeration allSubsequentItems() throws XDException
    {
        throw new RXException(RXStrings.E_NOT_IMPLEMENTED);
    }

    /**
     * The edit operations here throw E_INVALID_OPERATION, while the enumeration helpers throw
     * E_NOT_IMPLEMENTED.
     */
    @Override
    public void cancelEdit(XDEditFailureModeENC cancelMode) throws XDException
    {
        throw new RXException(RXStrings.E_INVALID_OPERATION);
    }

    @Override
    public void cancelQuery()
    {
        RXConnectionImpl conn = (RXConnectionImpl) _conn;
        conn.cancelRequest();
    }

    @Override
    public XDItemSet cloneXDItemSet() throws XDException
    {
        throw new RXException(RXStrings.E_INVALID_OPERATION);
    }

    @Override
    public Enumeration editablePageRowIndexes() throws XDException
    {
        // Returns null rather than an empty enumeration, so callers must check for null before
        // iterating.
        return null;
    }

    @Override
    public Enumeration editablePageRows() throws XDException
    {
        return null;
    }

    @Override
    public boolean executeCompoundEdit() throws XDException
    {
        throw new RXException(RXStrings.E_INVALID_OPERATION);
    }

    @Override
    public boolean executeEdit() throws XDException
    {
        throw new RXException(RXStrings.E_INVALID_OPERATION);
    }

    /**
     * Run the query and population the current item set
     */
    @Override
    public int executeQuery() throws XDException
    {
        try {
            _startItem = 0;
            // A fresh request picks up any changes made to the form since the previous
            // executeQuery.
            _pageRequest = new PageRequest(new E6Form(this._xdform),
                                           _startItem, _batchSize);

            _fillItems();

            //reset the display UOMs to default
            for (int i = 0; i < _currentDisplayXDUOMs.length; i++) {
                // Cleared only after a successful fill, so if the query throws, the previous
                // display UOMs stay in place.
                _currentDisplayXDUOMs[i] = null;
            }

            return _currentItemCount;
        }
        catch (Exception e) {
            throw new RXException(e);
        }
    }

    @Override
    public boolean fetchValues() throws XDException
    {
        // An empty page returns true without contacting the server.
        if (_currentItemCount == 0)
            return true;

        try {
            _fetchRequest = new FetchRequest(new E6Form(this._xdform));
            return this._doFetch();
        }
        catch (Exception e) {
            throw new RXException(e);
        }
    }

    @Override
    public int getBatchSize()
    {
        return _batchSize;
    }

    @Override
    public XDUOM getColumnXDUOM(int columnID) throws XDException
    {
        // columnID indexes the array directly, so an out-of-range column throws
        // ArrayIndexOutOfBoundsException, which is not wrapped.
        XDUOM currentXDUOM = _currentDisplayXDUOMs[columnID];

        if (currentXDUOM != null) {
            return currentXDUOM;
        }
        else
            return super._xdItemSet.getColumnXDUOM(columnID);
    }

    @Override
    public XDUOM getColumnXDUOM(XDFormProperty prop) throws XDException
    {
        // Resolves the property to a column index through the base class, then uses the effective
        // UOM of that column.
        int columnID = this.getColumnID(prop);
        return this.getColumnXDUOM(columnID);
    }

    @Override
    public XDBaseConnection getConnection() throws XDException
    {
        throw new RXException(RXStrings.E_INVALID_OPERATION);
    }

    /**
     * Retrieve the next page of item sets
     */
    @Override
    public int getNextPage() throws XDException
    {
        try {
            // Steps from the held page, not the pending offset: with start 100 and batch 50, the
            // request starts at 150, and no upper bound is checked here.
            _startItem = _currentStartItem + _batchSize;
            _fillItems();
            return _currentItemCount;
        }
        catch (Exception e) {
            throw new RXException(e);
        }
    }

    @Override
    public int getNumberOfRows()
    {
        return _currentItemCount;
    }

    /**
     * Retrieve a page of item sets beginning at a specified offset
     */
    @Override
    public int getPageStartingAtItem(int startItem) throws XDException
    {
        try {
            // The offset is passed to the server unchecked.
            _startItem = startItem;
            _fillItems();
            return _currentItemCount;
        }
        catch (Exception e) {
            throw new RXException(e);
        }
    }

    /**
     * Retrieve the previous page of item sets
     */
    @Override
    public int getPreviousPage() throws XDException
    {
        try {
            // With start 30 and batch 50 this gives -20, which is clamped to 0, so the returned
            // page (items 0 to 49) overlaps the current one.
            _startItem = _currentStartItem - _batchSize;

            if (_startItem < 0)
                _startItem = 0;

            _fillItems();
            return _currentItemCount;
        }
        catch (Exception e) {
            throw new RXException(e);
        }
    }

    /**
     * return the current property mapper for fetch operation
     */
    PropertyMapper getPropertyMapper()
    {
        return _propMapper;
    }

    @Override
    public int getQueryTimeout()
    {
        return _timeout;
    }

    /**
     * return the RXConnection object
     */
    @Override
    public RXConnection getRXConnection() throws RXException
    {
        return _conn;
    }

    @Override
    public int getRelativeStartingItemIndex()
    {
        // Reports the offset of the page actually held, not a pending _startItem.
        return _currentStartItem;
    }

    /**
     * retrieve the page request XML message
     */
    @Override
    public String getRequestXML() throws XDException
    {
        try {
            if (_pageRequest == null) {
                // With no query run yet, a request using these fixed values is built and stored in
                // _pageRequest, so later navigation reuses it until executeQuery replaces it.
                int timeout = 200;
                int batchSize = 50;
                int startItem = 0;
                _pageRequest = new PageRequest(new E6Form(this._xdform),
                                               startItem, batchSize, timeout);
            }

            RequestXMLMessage req = new RequestXMLMessage(_pageRequest);
            // 10000 is only the initial buffer capacity; ByteArrayOutputStream grows as needed,
            // and toString decodes with the platform default charset.
            OutputStream outstream = new ByteArrayOutputStream(10000);
            req.doOutput(outstream);

            return outstream.toString();
        }
        catch (Exception e) {
            throw new RXException(e);
        }
    }

    @Override
    public String getSQL() throws XDException
    {
        throw new RXException(RXStrings.E_NOT_IMPLEMENTED);
    }

    /**
     * Find out the total counts in the database for this query
     */
    @Override
    public int getTotalItemCount() throws XDException
    {
        try {
            return this._getTotalCount();
        }
        catch (Exception e) {
            throw new RXException(e);
        }
    }

    @Override
    public XDItem getXDItem(int row)
    {
        // Rows are 0-based within the current page, and an index outside it throws
        // ArrayIndexOutOfBoundsException from the Vector.
        return (XDItem) _items.elementAt(row);
    }

    /**
     * return the XMLProperty object at position index.
     */
    XMLProperty getXMLPropertyAt(int index)
    {
        // _properties stays null until the first page or fetch response, so these accessors work
        // only after one has been processed.
        return _properties[index];
    }

    /**
     * return the number of XMLProperty objects
     */
    int getXMLPropertyCount()
    {
        return _properties.length;
    }

    @Override
    public int insertRow(int rowID) throws XDException
    {
        throw new RXException(RXStrings.E_INVALID_OPERATION);
    }

    @Override
    public int insertRowAtBeginning() throws XDException
    {
        throw new RXException(RXStrings.E_INVALID_OPERATION);
    }

    @Override
    public int insertRowAtEnd() throws XDException
    {
        try {
            // Appends an empty item and returns its row position; with 3 rows on the page, the new
            // row's index is 3.
            RXItem item = new RXItemImpl(this);
            _items.addElement(item);
            _currentItemCount++;
            return _currentItemCount - 1;
        }
        catch (Exception e) {
            throw new RXException(e);
        }
    }

    @Override
    public boolean isEditPending() throws XDException
    {
        return false;
    }

    @Override
    public boolean isFixed() throws XDException
    {
        return false;
    }

    @Override
    public boolean isInactive() throws XDException
    {
        return false;
    }

    @Override
    public boolean isInconsistent() throws XDException
    {
        return false;
    }

    @Override
    public Enumeration pageRows() throws XDException
    {
        throw new RXException(RXStrings.E_NOT_IMPLEMENTED);
    }

    /**
     * remove all the rows
     */
    @Override
    public void removeAllRows() throws XDException
    {
        // Leaves _currentStartItem, the properties and the mapper unchanged, so navigation still
        // steps from the last fetched offset.
        _items.removeAllElements();
        _currentItemCount = 0;
    }

    @Override
    public void removeDeletedRows() throws XDException
    {
        throw new RXException(RXStrings.E_INVALID_OPERATION);
    }

    @Override
    public void removeRow(int rowID) throws XDException
    {
        throw new RXException(RXStrings.E_INVALID_OPERATION);
    }

    @Override
    public void removeRow(int startRowID, int count) throws XDException
    {
        throw new RXException(RXStrings.E_INVALID_OPERATION);
    }

    @Override
    public void setBatchSize(int size)
    {
        // Takes effect on the next page request, and getNextPage and getPreviousPage then step by
        // the new size.
        _batchSize = size;
    }

    /**
     * set the display XDUOM for a column.
     */
    @Override
    public void setColumnXDUOM(int columnID, XDUOM uom) throws XDException
    {
        // Checks the effective UOM (display override or base); a column with none rejects any
        // non-null UOM, while passing null always clears the override back to the base UOM.
        XDUOM oldUOM = this.getColumnXDUOM(columnID);
        //column has no UOM, so a display UOM cannot be set.
        if (oldUOM == null && uom != null) {
            throw new RXException(RXStrings.E_INVALID_OPERATION);
        }
        _currentDisplayXDUOMs[columnID] = uom;
    }

    @Override
    public void setColumnXDUOM(XDFormProperty prop, XDUOM uom)
                                throws XDException
    {
        int columnID = this.getColumnID(prop);
        this.setColumnXDUOM(columnID, uom);
    }

    @Override
    public void setQueryTimeout(int timeout)
    {
        _timeout = timeout;
    }

    @Override
    public void setXDObject(int rowID, XDObject obj) throws XDException
    {
        // Delegates to the row's item, so rowID must lie within the current page.
        XDItem item = this.getXDItem(rowID);
        item.setXDObject(obj);
    }

    @Override
    public void terminateQuery() throws XDException
    {
        throw new RXException(RXStrings.E_NOT_IMPLEMENTED);
    }
}
