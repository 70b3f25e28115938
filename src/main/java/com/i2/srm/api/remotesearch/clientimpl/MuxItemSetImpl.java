/*
 * Presents rows that may come from the local item set or from remote connections as one item set,
 * keeping one MuxItemImpl per row in _muxItems. Callers add rows with insertRowAtEnd and fill them
 * with setXDObject. fetchValues then spreads the filled rows over the local _xdset and one remote
 * set per connection config label, fetches each set, and has every item update itself from the set
 * it was placed in. Column UOMs are recorded in _currentDisplayXDUOMs so they can be pushed to
 * remote sets obtained later. Paging, query, edit and several other operations throw RXException
 * instead of acting.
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
import com.i2.srm.api.remotesearch.client.MuxItem;
import com.i2.srm.api.remotesearch.client.MuxItemSet;
import com.i2.srm.api.remotesearch.client.RXConnection;
import com.i2.srm.api.remotesearch.client.RXException;
import com.i2.srm.api.remotesearch.client.RXItem;
import com.i2.srm.api.remotesearch.client.RXItemSet;
import com.i2.srm.api.remotesearch.common.RSLogging;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class MuxItemSetImpl extends BaseRXItemSetImpl implements MuxItemSet
{
    /**
     * Local item set taken from the form; it holds the local rows during fetchValues and answers
     * column UOM lookups.
     */
    private XDItemSet _xdset;
    /**
     * Maps a remote connection's config label to the item set that holds that connection's rows;
     * each fetchValues call clears and rebuilds it.
     */
    private Hashtable _rxsets;
    /**
     * One entry per row, indexed by row number; an entry stays null from insertRowAtEnd until
     * setXDObject fills it.
     */
    private Vector _muxItems;
    private int _batchSize;
    private int _queryTimeout;
    /**
     * UOM chosen per column through setColumnXDUOM, null where none was set; sized to the column
     * count at construction, so storing at a column ID at or beyond that count fails with an array
     * index error.
     */
    private XDUOM [] _currentDisplayXDUOMs;

    public MuxItemSetImpl(XDForm xdform)
    throws XDException
    {
        super(xdform);

        _xdset = xdform.getXDItemSet();
        _rxsets = new Hashtable();

        _muxItems = new Vector();
        // Batch size and timeout are copied once here; the setters below change only these copies,
        // not _xdset.
        _batchSize = _xdset.getBatchSize();
        _queryTimeout = _xdset.getQueryTimeout();

        _currentDisplayXDUOMs = new XDUOM [_xdset.getNumberOfColumns()];
    }

    /**
     * Returns the row's item, or throws RXException with E_ITEM_NOT_FOUND when the row is still a
     * null placeholder or its item reports no valid item; a row outside the Vector fails in
     * elementAt before this check.
     */
    private MuxItem _getValidMuxItem(int row)
    throws XDException, IOException
    {
        MuxItemImpl item = (MuxItemImpl) _muxItems.elementAt(row);
        if (item == null || !item.hasValidItem()) {
            if (item == null)
                RSLogging.logInfo("Item is null for row = " + row);
            else
                RSLogging.logInfo("Item not found for row = " + row +
                    "; local? = " + item.isLocal());

            throw new RXException(RXStrings.E_ITEM_NOT_FOUND);
        }

        return item;
    }

    public java.util.Enumeration allItems()
    throws XDException
    {
        throw new RXException(RXStrings.E_NOT_IMPLEMENTED);
    }

    public java.util.Enumeration allSubsequentItems()
    throws XDException
    {
        throw new RXException(RXStrings.E_NOT_IMPLEMENTED);
    }

    public void cancelEdit(XDEditFailureModeENC cancelMode)
    throws XDException
    {    
        throw new RXException(RXStrings.E_INVALID_OPERATION);
    }

    public void cancelQuery()
    throws XDException
    {
        throw new RXException(RXStrings.E_NOT_IMPLEMENTED);
    }    

    public XDItemSet cloneXDItemSet()
    throws XDException
    {
        throw new RXException(RXStrings.E_INVALID_OPERATION);
    }

    public java.util.Enumeration editablePageRowIndexes()
    throws XDException
    {
        return null;
    }

    public java.util.Enumeration editablePageRows()
    throws XDException
    {
        return null;
    }

    public boolean executeCompoundEdit()
    throws XDException
    {
        throw new RXException(RXStrings.E_INVALID_OPERATION);
    }

    public boolean executeEdit()
    throws XDException
    {
        throw new RXException(RXStrings.E_INVALID_OPERATION);
    }

    public int executeQuery()
    throws XDException
    {
        throw new RXException(RXStrings.E_INVALID_OPERATION);
    }

    public boolean fetchValues()
    throws XDException
    {
        try {
            // Remove all rows from the XDItemset
            _xdset.removeAllRows();
            // Remote sets are rebuilt from scratch, so a connection none of whose current rows
            // remain gets no set this time.
            _rxsets.clear();

            // Re-populate the XDItemSet
            for (int i = 0; i < _muxItems.size(); i++) {
                // If the item is null, do nothing
                MuxItemImpl mux = (MuxItemImpl) _muxItems.elementAt(i);
                // Placeholder rows without an object take no row in any set and save no row ID.
                if (mux == null)
                    continue;

                int index;

                if (mux.isLocal()) {
                    // Insert the item as local
                    index = _xdset.insertRowAtEnd();
                    _xdset.setXDObject(index, mux.getCurrentObject());
                }
                else {
                    // Belongs to a remote itemset. Get the appropriate remote
                    // set.
                    RXItem remoteItem = ((RXItem) mux.getCurrentObject());
                    RXConnection remoteConn = remoteItem.getRXConnection();
                    String remoteDB = remoteConn.getConfigLabel();

                    // Rows are grouped by config label: with items [local A, remote B on label X,
                    // remote C on label X], A gets row 0 in _xdset, B gets row 0 and C gets row 1
                    // in the set for X.
                    XDItemSet rxset = (XDItemSet) _rxsets.get(remoteDB);
                    if (rxset == null) {
                        RSLogging.logDebug(new StringBuffer("Mux FetchValues: creating ItemSet for ").
                            append(remoteDB).toString());
                        // The first remote row seen for a label creates that label's set from this
                        // mux's form and keeps it for the rest of the call.
                        rxset = remoteConn.getXDItemSet(getXDForm());
                        _rxsets.put(remoteDB, rxset);
                    }
                    // Insert the item in the remote set.
                    index = rxset.insertRowAtEnd();
                    rxset.setXDObject(index, mux.getCurrentObject());
                }

                // Save the rowID so that we can access item's properties later
                RSLogging.logDebug(new StringBuffer("Mux: Saving rowid ").append(index).
                    append(" for item ").append(i).toString());
                mux.saveRowID(index);
            }

            // Fetch for local props
            boolean xdfetch = _xdset.fetchValues();

            // Fetch props for remote sid
            boolean rxfetch = true;

            Enumeration enumeration = _rxsets.elements();
            while (enumeration.hasMoreElements()) {
                XDItemSet rxset = (XDItemSet) enumeration.nextElement();
                // Every remote set is fetched even after an earlier one returns false, because
                // each result is computed before it is combined with &&.
                boolean fetchResult = rxset.fetchValues();
                RSLogging.logDebug(new StringBuffer("Mux FetchValues: fetch for ").
                    append(((RXItemSet) rxset).getRXConnection().getConfigLabel()).
                    append(" returned ").append(fetchResult).toString());
                rxfetch = rxfetch && fetchResult;
            }

            // When any fetch fails, no item is updated from the sets and the method reports false.
            if (!(xdfetch && rxfetch)) {
                return false;
            }

            // Now update the values using the respective sets
            for (int i = 0; i < _muxItems.size(); i++) {
                MuxItemImpl mux = (MuxItemImpl) _muxItems.elementAt(i);

                if (mux == null)
                    continue;

                if (mux.isLocal()) {
                    mux.updateItem(_xdset);
                }
                else {
                    // The label is looked up the same way as in the first pass, so each remote
                    // item is updated from the set it was inserted into.
                    String remoteDB = ((RXItem) mux.getCurrentObject()).getRXConnection().getConfigLabel();
                    XDItemSet rxset = (XDItemSet) _rxsets.get(remoteDB);
                    mux.updateItem(rxset);
                }
            }

            try {
                // The remote sets were obtained afresh during this call, so the column UOMs
                // recorded by setColumnXDUOM are applied to them here; _xdset received them
                // directly when they were set.
                Enumeration remoteSets = _rxsets.elements();
                while (remoteSets.hasMoreElements()) {
                    XDItemSet rxset = (XDItemSet) remoteSets.nextElement();
                    // Set XDUOMS
                    for(int i=0; i < getNumberOfColumns(); i++ ) {
                        XDUOM newUOM = _currentDisplayXDUOMs[i];
                        if (newUOM != null) {
                            rxset.setColumnXDUOM(i,newUOM);
                        }
                    }
                }
            }
            catch (Exception e) { 
                // The RXException thrown here is caught by the outer handler and wrapped again.
                throw new RXException(e);
            }

            return true;
        }
        catch (Exception e) {
            // Every exception, including XDException from the sets, leaves the method as a new
            // RXException wrapping it.
            throw new RXException(e);
        }
    }

    public boolean fetchValues(int[] rowIDs)
    throws XDException
    {
        // The given row IDs are ignored; every filled row is placed and fetched again.
        return fetchValues();
    }

    public int getBatchSize()
    {
        return _batchSize;
    }

    public XDUOM getColumnXDUOM(int columnID)
    throws XDException
    {
        return _xdset.getColumnXDUOM(columnID);
    }

    public XDUOM getColumnXDUOM(XDFormProperty prop)
    throws XDException
    {
        return _xdset.getColumnXDUOM(prop);
    }

    public XDBaseConnection getConnection()
    throws XDException
    {
        throw new RXException(RXStrings.E_INVALID_OPERATION);
    }

    public int getNextPage()
    throws XDException
    {
        throw new RXException(RXStrings.E_INVALID_OPERATION);
    }

    public int getNumberOfRows()
    {
        // Placeholder rows that were never filled are counted as well.
        return _muxItems.size();
    }

    public int getPageStartingAtItem(int startItem)
    throws XDException
    {
        throw new RXException(RXStrings.E_NOT_IMPLEMENTED);
    }

    public int getPreviousPage()
    throws XDException
    {
        throw new RXException(RXStrings.E_INVALID_OPERATION);
    }

    public int getQueryTimeout()
    {
        return _queryTimeout;
    }

    public int getRelativeStartingItemIndex()
    throws XDException
    {
        throw new RXException(RXStrings.E_INVALID_OPERATION);
    }
    
    public String getSQL()
    throws XDException
    {
        throw new RXException(RXStrings.E_NOT_IMPLEMENTED);
    }

    public int getTotalItemCount()
    throws XDException
    {
        throw new RXException(RXStrings.E_INVALID_OPERATION);
    }

    public XDItem getXDItem(int row)
    throws XDException
    {
        try {
            // A missing or invalid row raises RXException, which the catch below wraps in another
            // RXException.
            MuxItemImpl item = (MuxItemImpl) _getValidMuxItem(row);
            return item.getXDItem();
        }
        catch (Exception e) {
            throw new RXException(e);
        }
    }

    public int insertRow(int rowID)
    throws XDException
    {
        throw new RXException(RXStrings.E_NOT_IMPLEMENTED);
    }

    public int insertRowAtBeginning()
    throws XDException
    {
        throw new RXException(RXStrings.E_NOT_IMPLEMENTED);
    }

    public int insertRowAtEnd()
    throws XDException
    {
        // Adds an empty placeholder row; the returned index is the row ID callers pass to
        // setXDObject.
        _muxItems.addElement(null);
        return (_muxItems.size()-1);
    }

    public boolean isEditPending()
    throws XDException
    {
        return false;
    }

    public boolean isFixed()
    throws XDException
    {
        return false;
    }

    public boolean isInactive()
    throws XDException
    {    
        return false;
    }

    public boolean isInconsistent()
    throws XDException
    {    
        return false;
    }

    public java.util.Enumeration pageRows()
    throws XDException
    {
        throw new RXException(RXStrings.E_NOT_IMPLEMENTED);
    }

    public void removeAllRows()
    throws XDException
    {
        // Only the row list is emptied; _rxsets keeps its sets until the next fetchValues clears
        // it.
        _muxItems.removeAllElements();
    }

    public void removeDeletedRows()
    throws XDException
    {
        throw new RXException(RXStrings.E_INVALID_OPERATION);
    }

    public void removeRow(int rowID)
    throws XDException
    {
        // Later rows shift down, so each row ID above rowID drops by one.
        _muxItems.removeElementAt(rowID);
    }

    public void removeRow(int startRowID, int count)
    throws XDException
    {
        throw new RXException(RXStrings.E_NOT_IMPLEMENTED);
    }

    public void setBatchSize(int size)
    throws XDException
    {
        _batchSize = size;
    }

    public void setColumnXDUOM(int columnID, XDUOM uom)
    throws XDException
    {
        _xdset.setColumnXDUOM(columnID,uom); 
        // The UOM is recorded so that later fetchValues calls can apply it to the remote sets they
        // build.
        _currentDisplayXDUOMs[columnID] = uom;

        try {
            // Every recorded UOM, not only this column's, is pushed to each remote set currently
            // in _rxsets.
            Enumeration remoteSets = _rxsets.elements();
            while (remoteSets.hasMoreElements()) {
                XDItemSet rxset = (XDItemSet) remoteSets.nextElement();
                // Set XDUOMS
                for(int i=0; i < getNumberOfColumns(); i++ ) {
                    XDUOM newUOM = _currentDisplayXDUOMs[i];
                    if (newUOM != null) {
                        rxset.setColumnXDUOM(i,newUOM);
                    }
                }
            }
        }
        catch (Exception e) { 
            throw new RXException(e);
        }
    }

    public void setColumnXDUOM(XDFormProperty prop, XDUOM uom)
    throws XDException
    {
        // Resolves the property to its column index through the base class, then takes the same
        // path as the index form.
        int columnID = getColumnID(prop);
        setColumnXDUOM(columnID, uom);
    }

    public void setQueryTimeout(int timeout)
    throws XDException
    {
        _queryTimeout = timeout;
    }

    public void setXDObject(int rowID, XDObject obj)
    throws XDException
    {
        // Wraps the object in a new MuxItemImpl, replacing whatever the row held; rowID must
        // already exist, for example from insertRowAtEnd.
        _muxItems.setElementAt(new MuxItemImpl(obj), rowID);
    }

    public void terminateQuery()
    throws XDException
    {
        throw new RXException(RXStrings.E_NOT_IMPLEMENTED);
    }
}
