/*
 * Adapts one local item, a row of an item set, to the database layer's item interface, wrapping
 * local API errors in DBException. Values are read by column index or by database name; a name is
 * resolved by scanning the item's columns. Value changes are made on the item, and save runs its
 * pending edit; delete marks the row for deletion and then saves straight away.
 */
package com.i2.srm.api.remotesearch.database.explore6;

import com.i2.explore.xdapi.XDAttachment;
import com.i2.explore.xdapi.XDEditOperationENC;
import com.i2.explore.xdapi.XDItem;
import com.i2.srm.api.remotesearch.database.DBAttachment;
import com.i2.srm.api.remotesearch.database.DBException;
import com.i2.srm.api.remotesearch.database.DBItem;

/**
 * Explore6 implementation of DBItem
 */
public class E6Item implements DBItem
{
	//
	// Private data members
	//
	private XDItem _xditem;

	//
	// Constructors
	//
	public E6Item(XDItem xditem)
	{
		_xditem = xditem;
	}

	//
	// Private methods
	//
	private int _findColumn(String dbName)
		throws Exception
	{
		// The first column whose database name matches wins; an unknown name throws instead of
		// returning an index.
		for (int i=0; i<_xditem.getNumberOfColumns(); i++)
		{
			if (_xditem.getColumnDBName(i).equals(dbName))
				return i;
		}
		throw new DBException("Cannot find property " + dbName);
	}

	//
	// *** DBItem methods ***
	//
	public void delete()
		throws DBException
	{
		try
		{
			_xditem.setEditOperation(XDEditOperationENC.DELETE);
		}
		catch (Exception ex)
		{
			throw new DBException(ex);
		}
		// Called outside the try, so a DBException from save is not wrapped a second time by the
		// catch above.
		save();
	}

	public DBAttachment[] getAttachments(boolean includeClassLevel)
		throws DBException
	{
		try
		{
			XDAttachment[] xdattachs = _xditem.getAttachments(includeClassLevel);
			// A null attachment array from the local item becomes an empty array.
			DBAttachment[] dbattachs = new DBAttachment[xdattachs == null ? 0 : xdattachs.length];
			for (int i=0; i<dbattachs.length; i++)
			{
				dbattachs[i] = new E6Attachment(xdattachs[i]);
			}
			return dbattachs;
		}
		catch (Exception ex)
		{
			throw new DBException(ex);
		}
	}

	public int getNumberOfAttachments()
		throws DBException
	{
		// Counts only the item-level attachments, by fetching and wrapping all of them.
		return getAttachments(false).length;
	}

	public int getNumberOfColumns()
		throws DBException
	{
		try
		{
			return _xditem.getNumberOfColumns();
		}
		catch (Exception ex)
		{
			throw new DBException(ex);
		}
	}

	public String getObjectID()
		throws DBException
	{
		try
		{
			return _xditem.getObjectID();
		}
		catch (Exception ex)
		{
			throw new DBException(ex);
		}
	}

	public String getStringValue(int columnIndex)
		throws DBException
	{
		try
		{
			return _xditem.getStringValue(columnIndex);
		}
		catch (Exception ex)
		{
			throw new DBException(ex);
		}
	}

	public String getStringValue(String dbName)
		throws DBException
	{
		try
		{
			return _xditem.getStringValue(_findColumn(dbName));
		}
		catch (Exception ex)
		{
			throw new DBException(ex);
		}
	}

	public void save()
		throws DBException
	{
		try
		{
			// executeEdit reports failure by returning false; the item's stored edit exception is
			// then raised.
			if (!_xditem.executeEdit())
				throw new DBException(_xditem.getEditXDException());
		}
		catch (Exception ex)
		{
			throw new DBException(ex);
		}
	}

	public void setStringValue(String dbName, String value)
		throws DBException
	{
		try
		{
			// The name is turned into a column index, and the column's form property is what
			// receives the value; save is the call that runs the item's pending edit.
			_xditem.setStringValue(_xditem.getXDFormProperty(_findColumn(dbName)), value);
		}
		catch (Exception ex)
		{
			throw new DBException(ex);
		}
	}
}
