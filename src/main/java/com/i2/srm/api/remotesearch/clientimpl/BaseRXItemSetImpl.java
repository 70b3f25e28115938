/*
 * Answers column questions for client item sets by delegating to the item set of a local form. The
 * constructor stores the form and asks it for its item set once. Column count, database name,
 * label and display type are then all read from that stored item set, through the form property
 * found at a column index.
 */
package com.i2.srm.api.remotesearch.clientimpl;

import com.i2.explore.xdapi.XDDataTypeENC;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDForm;
import com.i2.explore.xdapi.XDFormProperty;
import com.i2.explore.xdapi.XDItemSet;

/**
 * Base of the client item sets: keeps the local form and its local item set, which answers the
 * questions about the columns.
 */
abstract class BaseRXItemSetImpl
{
    XDForm _xdform;
    XDItemSet _xdItemSet;

    public BaseRXItemSetImpl(XDForm xdform)
               throws XDException
    {
        _xdform = xdform;
        // Read once here; every column query below goes through this stored set, not back through
        // the form.
        _xdItemSet = xdform.getXDItemSet();
    }

    public String getColumnDBName(int columnID) throws XDException
    {
        return this.getXDFormProperty(columnID).getDBName();
    }

    /**
     * find the column that shows the given property, -1 if none
     */
    public int getColumnID(XDFormProperty prop) throws XDException
    {
        String id = prop.getUniqueIdentificationString();
        // A linear scan that compares unique identification strings rather than object identity,
        // so another property object standing for the same property still matches; the column
        // count is re-read on each pass.
        for (int i = 0; i < this.getNumberOfColumns(); i++) {
            if (id.equals(this.getXDFormProperty(i).getUniqueIdentificationString()))
                return i;
        }
        // Also the result when the set has no columns.
        return -1;
    }

    public String getColumnLabel(int columnID) throws XDException
    {
        return this.getXDFormProperty(columnID).getLabel();
    }

    public XDDataTypeENC getColumnType(int columnID) throws XDException
    {
        return this.getXDFormProperty(columnID).getDisplayType();
    }

    public int getNumberOfColumns() throws XDException
    {
        return _xdItemSet.getNumberOfColumns();
    }

    public XDForm getXDForm()
    {
        return _xdform;
    }

    public XDFormProperty getXDFormProperty(int columnID) throws XDException
    {
        return _xdItemSet.getXDFormProperty(columnID);
    }
}
