/*
 * Presents an Explore6 form as a DBForm, resolving search and result properties by wrapping each
 * XDFormProperty in an E6FormProperty. Single-property lookups go through _findMatchingProperty,
 * which scans the form's expanded properties and returns the first whose matches call accepts;
 * search lookups fall back from the base form to its helper form. Listing methods build new
 * E6FormProperty arrays on each call, and all library failures are rethrown as DBException.
 */
package com.i2.srm.api.remotesearch.database.explore6;

import com.i2.explore.xdapi.XDClass;
import com.i2.explore.xdapi.XDForm;
import com.i2.explore.xdapi.XDFormProperty;
import com.i2.explore.xdapi.XDItemSet;
import com.i2.srm.api.remotesearch.database.DBClass;
import com.i2.srm.api.remotesearch.database.DBException;
import com.i2.srm.api.remotesearch.database.DBForm;
import com.i2.srm.api.remotesearch.database.DBFormProperty;
import com.i2.srm.api.remotesearch.database.DBItemSet;
import com.i2.srm.api.remotesearch.database.DBRelationNode;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Explore6 implementation of DBForm
 */
public class E6Form implements DBForm
{
	//
	// Private data members
	//
	private XDForm _xdform;

	//
	// Constructors
	//
	public E6Form(XDForm xdform)
	{
		_xdform = xdform;
	}

	//
	// Private methods
	//
	private DBFormProperty _findMatchingProperty(XDForm form,
		DBRelationNode[] relnodesToMatch,
		String propnameToMatch)
		throws Exception
	{
		// The true flag here differs from the false used by the listing methods below; the
		// returned properties are scanned in the library's order and the first match wins.
		XDFormProperty[] xdprops = form.getExpandedXDFormProperties(true);
		for (int i=0; i<xdprops.length; i++)
		{
			DBFormProperty dbprop = new E6FormProperty(xdprops[i]);
			if (dbprop.matches(relnodesToMatch, propnameToMatch))
			{
				return dbprop;
			}
		}
		return null;
	}

	//
	// *** DBForm methods ***
	//
	public DBFormProperty addResultProperty(DBRelationNode[] relnodes, String propname)
		throws DBException
	{
		try
		{
			// Only looks in the base form and returns null when nothing matches; the helper form
			// is not consulted.
			return _findMatchingProperty(_xdform, relnodes, propname);
		}
		catch (Exception ex)
		{
			throw new DBException(ex);
		}
	}

	public DBFormProperty addSearchProperty(DBRelationNode[] relnodes, String propname)
		throws DBException
	{
		try
		{
			// Search everywhere in the base form, and helper form
			XDForm searchform = _xdform;
			DBFormProperty prop = _findMatchingProperty(searchform, relnodes, propname);
			// The helper form is searched only after the base form finds nothing, so a property in
			// both resolves to the base form's copy.
			if (prop == null)
			{
				searchform = _xdform.getHelperXDForm();
				prop = _findMatchingProperty(searchform, relnodes, propname);
			}
			return prop;
		}
		catch (Exception ex)
		{
			throw new DBException(ex);
		}
	}

	public DBClass getDBClass() throws DBException
	{
		try
		{
			XDClass clazz = _xdform.getBaseXDClass();
			return new E6Class(clazz);
		}
		catch (Exception ex)
		{
			throw new DBException(ex);
		}
	}

	public DBItemSet getDBItemSet()
		throws DBException
	{
		try
		{
			XDItemSet itemset = _xdform.getXDItemSet();
			return new E6ItemSet(itemset);
		}
		catch (Exception ex)
		{
			throw new DBException(ex);
		}
	}

	public String getLabel() throws DBException
	{
		try
		{
			return _xdform.getLabel();
		}
		catch (Exception ex)
		{
			throw new DBException(ex);
		}
	}

	public DBFormProperty[] getResultProperties()
		throws DBException
	{
		try
		{
			XDFormProperty[] xdprops = _xdform.getExpandedXDFormProperties(false);
			DBFormProperty[] dbprops = new DBFormProperty[xdprops.length];
			for (int i=0; i<xdprops.length; i++)
			{
				dbprops[i] = new E6FormProperty(xdprops[i]);
			}
			return dbprops;
		}
		catch (Exception ex)
		{
			throw new DBException(ex);
		}
	}

	public DBFormProperty[] getSearchProperties()
		throws DBException
	{
		try
		{
			Hashtable proptable = new Hashtable();
			XDForm f = _xdform.getHelperXDForm();
			XDFormProperty[] xdprops = f.getExpandedXDFormProperties(false);
			for (int i=0; i<xdprops.length; i++)
			{
				// Keyed by unique identification string, so a property listed twice counts once.
				proptable.put(xdprops[i].getUniqueIdentificationString(), xdprops[i]);
			}

			f = _xdform;
			xdprops = f.getExpandedXDFormProperties(false);
			for (int i=0; i<xdprops.length; i++)
			{
				// The base form is added second so its property replaces the helper's for the same
				// key; e.g. helper {A,B} and base {B,C} yield three properties, with B taken from
				// the base.
				proptable.put(xdprops[i].getUniqueIdentificationString(), xdprops[i]);
			}

			DBFormProperty[] dbprops = new DBFormProperty[proptable.size()];

			int index = 0;
			// Hashtable enumeration order is unspecified, so the returned array has no fixed
			// order.
			for (Enumeration e=proptable.elements(); e.hasMoreElements(); )
			{
				XDFormProperty xdprop = (XDFormProperty)e.nextElement();
				dbprops[index] = new E6FormProperty(xdprop);
				index++;
			}

			return dbprops;
		}
		catch (Exception ex)
		{
			throw new DBException(ex);
		}
	}
}
