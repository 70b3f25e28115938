/*
 * Stand-in for the Explore XD API (com.i2.explore.xdapi), which belongs to the host product and
 * cannot be had: a plain in-memory Explore database read by XDManager.readConfig.
 */
package com.i2.explore.xdapi;

import java.util.Vector;

/**
 * A form of a class: its properties carry the search values and sort settings of a query. Each
 * form is new, so nothing set on one leaks into another.
 */
public class XDForm implements XDObject
{
	private XDClass _xdclass;
	private String _label;
	private String _helperLabel;
	private XDForm _helper;
	private Vector _props = new Vector();
	private Vector _expanded = new Vector();

	XDForm(XDClass xdclass, String label, String helperLabel, String dbnames)
		throws XDException
	{
		_xdclass = xdclass;
		_label = label;
		_helperLabel = helperLabel;
		Vector defs = xdclass.allProperties();
		if (dbnames != null)
		{
			defs = new Vector();
			String[] names = dbnames.length() == 0 ? new String[0] : dbnames.split(",");
			for (int i = 0; i < names.length; i++)
				defs.add(xdclass.property(names[i].trim(), false));
		}
		for (int i = 0; i < defs.size(); i++)
		{
			XDFormProperty prop = new XDFormProperty((XDProperty) defs.get(i), null);
			_props.add(prop);
			// a pointer shows as the primary key of the pointed item
			_expanded.add(prop._target == null ? prop : prop.pointedProperty(null, false));
		}
	}

	public XDClass getBaseXDClass()
	{
		return _xdclass;
	}

	/**
	 * @param includePointers whether the pointer properties are given beside the primary keys
	 *        that they point to
	 */
	public XDFormProperty[] getExpandedXDFormProperties(boolean includePointers)
	{
		Vector props = new Vector(_expanded);
		for (int i = 0; includePointers && i < _props.size(); i++)
			if (!props.contains(_props.get(i)))
				props.add(_props.get(i));
		return (XDFormProperty[]) props.toArray(new XDFormProperty[props.size()]);
	}

	public XDForm getHelperXDForm()
		throws XDException
	{
		if (_helper == null)
			_helper = _helperLabel.length() == 0 ? new XDForm(_xdclass, "", "", "") : _xdclass.getXDForm(_helperLabel);
		return _helper;
	}

	public String getLabel()
	{
		return _label;
	}

	public XDClass getQueryXDClass()
	{
		return _xdclass;
	}

	public XDFormProperty getXDFormPropertyByLabel(String label)
	{
		XDFormProperty[] props = getExpandedXDFormProperties(true);
		for (int i = 0; i < props.length; i++)
			if (props[i].getPointerXDFormProperty() == null && props[i].getLabel().equals(label))
				return props[i];
		for (int i = 0; i < props.length; i++)
			if (props[i].getLabel().equals(label))
				return props[i];
		return null;
	}

	public XDItemSet getXDItemSet()
		throws XDException
	{
		return new XDItemSetImpl(this);
	}

	public String getObjectID()
	{
		return "FORM-" + _xdclass._dbname + "-" + _label;
	}

	public boolean isNullID()
	{
		return false;
	}

	public XDClass getBottomXDClass()
	{
		return _xdclass;
	}

	public XDBaseConnection getConnection()
	{
		return _xdclass._conn;
	}

	public XDObject getMetamodelXDObject()
	{
		return this;
	}

	public XDAttachment[] getAttachments(boolean includeClassLevel)
	{
		return new XDAttachment[0];
	}
}
