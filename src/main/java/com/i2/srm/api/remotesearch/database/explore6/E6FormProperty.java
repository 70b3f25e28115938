/*
 * Adapts a local form property to the database layer's property interface, mostly by forwarding
 * each call to the wrapped property. Its own logic rebuilds the chain of pointer properties as
 * relation nodes, maps the sort direction constants onto a sort order plus an ascending flag, and
 * resolves a unit of measure by name before setting a value. matches builds on getDBName and
 * getRelationNodes, so a caller's relation path has to be in the same order that getRelationNodes
 * produces.
 */
package com.i2.srm.api.remotesearch.database.explore6;

import com.i2.explore.xdapi.XDDataTypeENC;
import com.i2.explore.xdapi.XDFormProperty;
import com.i2.explore.xdapi.XDUOM;
import com.i2.srm.api.remotesearch.database.DBException;
import com.i2.srm.api.remotesearch.database.DBFormProperty;
import com.i2.srm.api.remotesearch.database.DBRelationNode;

import java.util.Vector;

/**
 * Explore6 implementation of DBFormProperty
 */
public class E6FormProperty implements DBFormProperty
{
	//
	// Private data members
	//
	private XDFormProperty _xdprop;

	//
	// Constructors
	//
	public E6FormProperty(XDFormProperty xdprop)
	{
		_xdprop = xdprop;
	}

	//
	// *** DBFormProperty methods ***
	//
	public String getDBName()
		throws DBException
	{
		return _xdprop.getDBName();
	}

	public DBRelationNode[] getRelationNodes()
		throws DBException
	{
		// One outgoing node for each pointer that the property is reached through
		Vector nodes = new Vector();
		// Walks outward from the pointer that leads to this property, inserting each node at index
		// 0, so for a chain A -> B -> this property the result is [A, B], farthest pointer first.
		for (XDFormProperty ptr = _xdprop.getPointerXDFormProperty(); ptr != null; ptr = ptr.getPointerXDFormProperty())
		{
			nodes.insertElementAt(new DBRelationNode(ptr.getXDClass().getDBName(), ptr.getDBName(),
				DBRelationNode.DIRECTION_OUTGOING), 0);
		}
		// Null, not an empty array, when no pointer leads to the property; matches counts null as
		// zero nodes.
		if (nodes.size() == 0)
			return null;
		DBRelationNode[] relnodes = new DBRelationNode[nodes.size()];
		nodes.copyInto(relnodes);
		return relnodes;
	}

	public int getSortDirection()
		throws DBException
	{
		// Sort order 0 means unsorted, whatever the ascending flag holds.
		if (_xdprop.getSortOrder() == 0)
			return SORT_NONE;
		return _xdprop.isSortAscending() ? SORT_ASCENDING : SORT_DESCENDING;
	}

	public int getSortOrder()
		throws DBException
	{
		return _xdprop.getSortOrder();
	}

	public String getStorageUOMName()
		throws DBException
	{
		XDUOM uom = _xdprop.getStorageXDUOM();
		// Null when the property has no storage unit.
		return uom == null ? null : uom.getName();
	}

	public String getStringValue()
		throws DBException
	{
		return _xdprop.getStringValue();
	}

	public int getTokenizeOption()
		throws DBException
	{
		return _xdprop.getTokenizeOption();
	}

	public boolean isAutoWildCard()
		throws DBException
	{
		return _xdprop.isAutoWildCard();
	}

	public boolean isPointer()
		throws DBException
	{
		return _xdprop.getDisplayType() == XDDataTypeENC.POINTER;
	}

	public boolean isValueSet()
		throws DBException
	{
		// Any non-null value counts as set.
		return _xdprop.getStringValue() != null;
	}

	public boolean matches(DBRelationNode[] relationNodes, String nodeName)
		throws DBException
	{
		// The node name is checked first; the relation paths are compared only when it equals the
		// database name.
		if (!getDBName().equals(nodeName))
			return false;
		DBRelationNode[] mynodes = getRelationNodes();
		// A null array on either side counts as zero nodes, so a property with no pointers matches
		// both a null and an empty path.
		int count = mynodes == null ? 0 : mynodes.length;
		if (count != (relationNodes == null ? 0 : relationNodes.length))
			return false;
		for (int i = 0; i < count; i++)
		{
			// Nodes are compared pairwise by position, so the same nodes in a different order do
			// not match.
			if (!mynodes[i].equals(relationNodes[i]))
				return false;
		}
		return true;
	}

	public void setAutoWildCard(boolean autoWildCard)
		throws DBException
	{
		_xdprop.setAutoWildCard(autoWildCard);
	}

	public void setSort(int sortDirection, int sortOrder)
		throws DBException
	{
		// SORT_NONE is stored as order 0, which getSortDirection reads back as SORT_NONE; every
		// direction other than descending is passed as ascending. Example:
		// setSort(SORT_DESCENDING, 2) stores order 2 with ascending false.
		_xdprop.setSort(sortDirection == SORT_NONE ? 0 : sortOrder, sortDirection != SORT_DESCENDING);
	}

	public void setStringValue(String uomdbname, String stringValue)
		throws DBException
	{
		XDUOM uom = null;
		XDUOM[] uoms = _xdprop.getXDUOMs();
		// Runs only when a unit name is given; if two units share the name, the later one wins.
		for (int i = 0; uomdbname != null && i < uoms.length; i++)
		{
			if (uoms[i].getName().equals(uomdbname))
				uom = uoms[i];
		}
		// A named unit that the property does not offer is an error; a null name sets the value
		// with no unit.
		if (uomdbname != null && uom == null)
			throw new DBException("Unknown unit of measure " + uomdbname + " for " + getDBName());
		try
		{
			_xdprop.setStringValue(stringValue, uom);
		}
		catch (Exception ex)
		{
			// Errors from the local API are rethrown wrapped, so callers only handle DBException.
			throw new DBException(ex);
		}
	}

	public void setTokenizeOption(int tokenizeOption)
		throws DBException
	{
		_xdprop.setTokenizeOption(tokenizeOption);
	}
}
