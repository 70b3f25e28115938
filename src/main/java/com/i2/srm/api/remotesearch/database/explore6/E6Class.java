/*
 * Wraps an Explore6 class as a DBClass, returning its database name and looking up its forms by
 * label as E6Form objects, with library failures rethrown as DBException.
 */
package com.i2.srm.api.remotesearch.database.explore6;

import com.i2.explore.xdapi.XDClass;
import com.i2.explore.xdapi.XDForm;
import com.i2.srm.api.remotesearch.database.DBClass;
import com.i2.srm.api.remotesearch.database.DBException;
import com.i2.srm.api.remotesearch.database.DBForm;

/**
 * Explore6 implementation of DBClass
 */
public class E6Class implements DBClass
{
	//
	// Private data members
	//
	private XDClass _xdclass;

	//
	// Constructors
	//
	public E6Class(XDClass xdclass)
	{
		_xdclass = xdclass;
	}

	//
	// DBClass methods
	//
	public DBForm getDBForm(String label)
		throws DBException
	{
		try
		{
			XDForm xdform = _xdclass.getXDForm(label);
			// An unknown label gives null rather than an exception, so callers must test the
			// result.
			if (xdform == null)
			{
				return null;
			}
			else
			{
				return new E6Form(xdform);
			}
		}
		catch (Exception ex)
		{
			throw new DBException(ex);
		}
	}

	public String getDBName()
		throws DBException
	{
		try
		{
			return _xdclass.getDBName();
		}
		catch (Exception ex)
		{
			throw new DBException(ex);
		}
	}
}
