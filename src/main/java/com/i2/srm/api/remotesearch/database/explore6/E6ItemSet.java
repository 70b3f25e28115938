/*
 * Adapts a local item set to the database layer's item set interface, mainly by forwarding query,
 * paging, batch size and timeout calls and wrapping local errors in DBException. Each call that
 * hands out an item, form or property builds a new wrapper around what the local set returns.
 * fetchItems is the other way in: it replaces the set's rows with given objects and fetches their
 * values, and it needs a connection created by the Explore6 adapter.
 */
package com.i2.srm.api.remotesearch.database.explore6;

import com.i2.explore.xdapi.XDBaseConnection;
import com.i2.explore.xdapi.XDItem;
import com.i2.explore.xdapi.XDItemSet;
import com.i2.srm.api.remotesearch.database.DBConnection;
import com.i2.srm.api.remotesearch.database.DBException;
import com.i2.srm.api.remotesearch.database.DBForm;
import com.i2.srm.api.remotesearch.database.DBFormProperty;
import com.i2.srm.api.remotesearch.database.DBItem;
import com.i2.srm.api.remotesearch.database.DBItemSet;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Explore6 implementation of DBItemSet
 */
public class E6ItemSet implements DBItemSet
{
	//
	// Private data members
	//
	private XDItemSet _xditemset;

	//
	// Constructors
	//
	public E6ItemSet(XDItemSet xditemset)
	{
		_xditemset = xditemset;
	}

	//
	// *** DBItemSet methods ***
	//
	public Enumeration allItems()
		throws DBException
	{
		try
		{
			// All items are wrapped up front into a Vector, so a failure shows up here rather than
			// during iteration, and the returned enumeration is over this copy.
			Vector items = new Vector();
			for (Enumeration e = _xditemset.allItems(); e.hasMoreElements(); )
			{
				items.addElement(new E6Item((XDItem)e.nextElement()));
			}
			return items.elements();
		}
		catch (Exception ex)
		{
			throw new DBException(ex);
		}
	}

	public DBItem createDBItem()
		throws DBException
	{
		try
		{
			// The new row is added at the end, and its index is used to wrap that row's item.
			int row = _xditemset.insertRowAtEnd();
			return new E6Item(_xditemset.getXDItem(row));
		}
		catch (Exception ex)
		{
			throw new DBException(ex);
		}
	}

	public int executeQuery()
		throws DBException
	{
		try
		{
			return _xditemset.executeQuery();
		}
		catch (Exception ex)
		{
			throw new DBException(ex);
		}
	}

	public boolean fetchItems(String[] objectIDs, DBConnection connection)
		throws DBException
	{
		try
		{
			// Load the given objects as the rows of the set, then fetch their values
			XDBaseConnection xdconn = XDBaseConnection.class.cast(((E6Connection)connection).getXDConnection());
			// Existing rows are dropped first, so row i ends up holding the object for
			// objectIDs[i]; an empty array leaves the set with no rows before the fetch.
			_xditemset.removeAllRows();
			for (int i=0; i<objectIDs.length; i++)
			{
				int row = _xditemset.insertRowAtEnd();
				_xditemset.setXDObject(row, xdconn.getXDObject(objectIDs[i]));
			}
			return _xditemset.fetchValues();
		}
		catch (Exception ex)
		{
			throw new DBException(ex);
		}
	}

	public int getBatchSize()
		throws DBException
	{
		try
		{
			return _xditemset.getBatchSize();
		}
		catch (Exception ex)
		{
			throw new DBException(ex);
		}
	}

	public DBForm getDBForm()
		throws DBException
	{
		try
		{
			// A new form wrapper is built on each call.
			return new E6Form(_xditemset.getXDForm());
		}
		catch (Exception ex)
		{
			throw new DBException(ex);
		}
	}

	public DBFormProperty getDBFormProperty(int columnIndex)
		throws DBException
	{
		try
		{
			// Column indexes are passed straight through; an index out of range fails in the local
			// set and comes back as a DBException.
			return new E6FormProperty(_xditemset.getXDFormProperty(columnIndex));
		}
		catch (Exception ex)
		{
			throw new DBException(ex);
		}
	}

	public DBItem getDBItem(int rowIndex)
		throws DBException
	{
		try
		{
			// Each call wraps the row's item anew, so two calls for the same row return two
			// wrapper objects.
			return new E6Item(_xditemset.getXDItem(rowIndex));
		}
		catch (Exception ex)
		{
			throw new DBException(ex);
		}
	}

	public int getNumberOfColumns()
		throws DBException
	{
		try
		{
			return _xditemset.getNumberOfColumns();
		}
		catch (Exception ex)
		{
			throw new DBException(ex);
		}
	}

	public int getNumberOfRows()
		throws DBException
	{
		try
		{
			return _xditemset.getNumberOfRows();
		}
		catch (Exception ex)
		{
			throw new DBException(ex);
		}
	}

	public int getPageStartingAtItem(int itemNum)
		throws DBException
	{
		try
		{
			return _xditemset.getPageStartingAtItem(itemNum);
		}
		catch (Exception ex)
		{
			throw new DBException(ex);
		}
	}

	public int getQueryTimeout()
		throws DBException
	{
		try
		{
			return _xditemset.getQueryTimeout();
		}
		catch (Exception ex)
		{
			throw new DBException(ex);
		}
	}

	public int getRelativeStartingItemIndex()
		throws DBException
	{
		try
		{
			return _xditemset.getRelativeStartingItemIndex();
		}
		catch (Exception ex)
		{
			throw new DBException(ex);
		}
	}

	public int getTotalItemCount()
		throws DBException
	{
		try
		{
			return _xditemset.getTotalItemCount();
		}
		catch (Exception ex)
		{
			throw new DBException(ex);
		}
	}

	public void setBatchSize(int batchSize)
		throws DBException
	{
		try
		{
			// Passed through to the local set, which governs how many items a page holds.
			_xditemset.setBatchSize(batchSize);
		}
		catch (Exception ex)
		{
			throw new DBException(ex);
		}
	}

	public void setQueryTimeout(int queryTimeout)
		throws DBException
	{
		try
		{
			_xditemset.setQueryTimeout(queryTimeout);
		}
		catch (Exception ex)
		{
			throw new DBException(ex);
		}
	}
}
