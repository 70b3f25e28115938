/*
 * Stand-in for the Explore XD API (com.i2.explore.xdapi), which belongs to the host product and
 * cannot be had: a plain in-memory Explore database read by XDManager.readConfig.
 */
package com.i2.explore.xdapi;

import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The items of a form's class (and its subclasses) that match the search values of the form and
 * its helper form, sorted by their sort settings, and handed out a page (batch) at a time.
 * The columns are the form's properties, a pointer showing as the primary key it points to.
 */
public class XDItemSetImpl implements XDItemSet
{
	private XDForm _form;
	private XDFormProperty[] _columns;
	private XDUOM[] _uoms;
	private Vector _all = new Vector();
	private Vector _rows = new Vector();
	private int _start;
	private int _batchSize = 10;
	private int _timeout;

	XDItemSetImpl(XDForm form)
	{
		_form = form;
		_columns = form.getExpandedXDFormProperties(false);
		_uoms = new XDUOM[_columns.length];
	}

	private static void _collect(XDForm form, Vector conditions, Vector sorts)
	{
		XDFormProperty[] props = form.getExpandedXDFormProperties(true);
		for (int i = 0; i < props.length; i++)
		{
			if (props[i].getStringValue() != null)
				conditions.add(props[i]);
			if (props[i].getSortOrder() > 0)
				sorts.add(props[i]);
		}
	}

	private static int _compare(String a, String b, XDFormProperty prop)
	{
		if (a == null || b == null)
			return a == null ? (b == null ? 0 : -1) : 1;
		if (prop._type == XDDataTypeENC.INTEGER || prop._type == XDDataTypeENC.FLOAT)
			return Double.compare(Double.parseDouble(a), Double.parseDouble(b));
		return a.compareToIgnoreCase(b);
	}

	int columnID(XDFormProperty prop)
	{
		for (int i = 0; i < _columns.length; i++)
			if (_columns[i].getUniqueIdentificationString().equals(prop.getUniqueIdentificationString()))
				return i;
		return -1;
	}

	public Enumeration allItems()
		throws XDException
	{
		executeQuery();
		return _all.elements();
	}

	public Enumeration allSubsequentItems()
	{
		return new Vector(_all.subList(Math.min(_start, _all.size()), _all.size())).elements();
	}

	public void cancelEdit(XDEditFailureModeENC cancelMode)
		throws XDException
	{
		throw new XDException("The stand-in database does not cancel edits");
	}

	public void cancelQuery()
	{
		// queries run at once in memory: nothing to cancel
	}

	public XDItemSet cloneXDItemSet()
	{
		return new XDItemSetImpl(_form);
	}

	public Enumeration editablePageRowIndexes()
	{
		Vector indexes = new Vector();
		for (int i = 0; i < _rows.size(); i++)
			indexes.add(Integer.valueOf(i));
		return indexes.elements();
	}

	public Enumeration editablePageRows()
	{
		return _rows.elements();
	}

	public boolean executeCompoundEdit()
		throws XDException
	{
		return executeEdit();
	}

	public boolean executeEdit()
		throws XDException
	{
		boolean saved = true;
		for (int i = 0; i < _rows.size(); i++)
			saved = ((XDItem) _rows.get(i)).executeEdit() && saved;
		return saved;
	}

	public int executeQuery()
		throws XDException
	{
		Vector conditions = new Vector();
		final Vector sorts = new Vector();
		_collect(_form, conditions, sorts);
		_collect(_form.getHelperXDForm(), conditions, sorts);
		XDClass queryClass = _form.getQueryXDClass();
		Vector all = new Vector();
		for (int i = 0; i < queryClass._entry._items.size(); i++)
		{
			XDItemImpl item = (XDItemImpl) queryClass._entry._items.get(i);
			boolean match = item._xdclass.isA(queryClass._dbname);
			for (int j = 0; match && j < conditions.size(); j++)
				match = ((XDFormProperty) conditions.get(j)).matches(item.value((XDFormProperty) conditions.get(j)));
			if (match)
				all.add(new XDItemImpl(item, this));
		}
		Collections.sort(sorts, new Comparator()
		{
			public int compare(Object a, Object b)
			{
				return ((XDFormProperty) a).getSortOrder() - ((XDFormProperty) b).getSortOrder();
			}
		});
		Collections.sort(all, new Comparator()
		{
			public int compare(Object a, Object b)
			{
				for (int i = 0; i < sorts.size(); i++)
				{
					XDFormProperty prop = (XDFormProperty) sorts.get(i);
					int c = _compare(((XDItemImpl) a).value(prop), ((XDItemImpl) b).value(prop), prop);
					if (c != 0)
						return prop.isSortAscending() ? c : -c;
				}
				return 0;
			}
		});
		_all = all;
		return getPageStartingAtItem(0);
	}

	public boolean fetchValues()
		throws XDException
	{
		boolean found = true;
		for (int i = 0; i < _rows.size(); i++)
		{
			XDItemImpl row = (XDItemImpl) _rows.get(i);
			XDItemImpl saved = row._oid == null ? null : row._entry.item(row._oid);
			if (saved == null)
				found = false;
			else
				row.load(saved);
		}
		return found;
	}

	public int getBatchSize()
	{
		return _batchSize;
	}

	public XDUOM getColumnXDUOM(int columnID)
	{
		return _uoms[columnID] != null ? _uoms[columnID] : _columns[columnID].getStorageXDUOM();
	}

	public XDUOM getColumnXDUOM(XDFormProperty prop)
	{
		return getColumnXDUOM(columnID(prop));
	}

	public XDBaseConnection getConnection()
	{
		return _form.getConnection();
	}

	public int getNextPage()
	{
		return getPageStartingAtItem(_start + _batchSize);
	}

	public int getNumberOfColumns()
	{
		return _columns.length;
	}

	public int getNumberOfRows()
	{
		return _rows.size();
	}

	/**
	 * Makes the page start at the given item (0 for the first); a batch size of 0 pages all items
	 */
	public int getPageStartingAtItem(int startItem)
	{
		_start = Math.max(0, startItem);
		int end = _batchSize == 0 ? _all.size() : Math.min(_all.size(), _start + _batchSize);
		_rows = new Vector();
		for (int i = _start; i < end; i++)
			_rows.add(_all.get(i));
		return _rows.size();
	}

	public int getPreviousPage()
	{
		return getPageStartingAtItem(Math.max(0, _start - _batchSize));
	}

	public int getQueryTimeout()
	{
		return _timeout;
	}

	public int getRelativeStartingItemIndex()
	{
		return _start;
	}

	public String getSQL()
		throws XDException
	{
		throw new XDException("The stand-in database has no SQL");
	}

	public int getTotalItemCount()
	{
		return _all.size();
	}

	public XDForm getXDForm()
	{
		return _form;
	}

	public XDFormProperty getXDFormProperty(int columnID)
	{
		return _columns[columnID];
	}

	public XDItem getXDItem(int row)
	{
		return (XDItem) _rows.get(row);
	}

	public int insertRow(int rowID)
	{
		XDClass xdclass = _form.getQueryXDClass();
		XDItemImpl item = new XDItemImpl(xdclass._entry, xdclass, null, new Hashtable());
		item._set = this;
		_rows.insertElementAt(item, rowID);
		return rowID;
	}

	public int insertRowAtBeginning()
	{
		return insertRow(0);
	}

	public int insertRowAtEnd()
	{
		return insertRow(_rows.size());
	}

	public boolean isEditPending()
	{
		for (int i = 0; i < _rows.size(); i++)
			if (((XDItemImpl) _rows.get(i)).isNullID())
				return true;
		return false;
	}

	public boolean isFixed()
	{
		return false;
	}

	public boolean isInactive()
	{
		return false;
	}

	public boolean isInconsistent()
	{
		return false;
	}

	public Enumeration pageRows()
	{
		return _rows.elements();
	}

	public void removeAllRows()
	{
		_rows.clear();
	}

	public void removeDeletedRows()
	{
		for (int i = _rows.size() - 1; i >= 0; i--)
			if (((XDItemImpl) _rows.get(i)).getEditOperation() == XDEditOperationENC.DELETE)
				_rows.remove(i);
	}

	public void removeRow(int rowID)
	{
		_rows.remove(rowID);
	}

	public void removeRow(int startRowID, int count)
	{
		_rows.subList(startRowID, startRowID + count).clear();
	}

	public void setBatchSize(int batchSize)
	{
		_batchSize = batchSize;
	}

	public void setColumnXDUOM(int columnID, XDUOM uom)
		throws XDException
	{
		if (uom != null && _columns[columnID].getStorageXDUOM() == null)
			throw new XDException(_columns[columnID].getLabel() + " has no unit of measure");
		_uoms[columnID] = uom;
	}

	public void setColumnXDUOM(XDFormProperty prop, XDUOM uom)
		throws XDException
	{
		setColumnXDUOM(columnID(prop), uom);
	}

	public void setQueryTimeout(int timeout)
	{
		_timeout = timeout;
	}

	public void setXDObject(int rowID, XDObject object)
		throws XDException
	{
		((XDItem) _rows.get(rowID)).setXDObject(object);
	}

	public void terminateQuery()
	{
		// queries run at once in memory: nothing to terminate
	}
}
