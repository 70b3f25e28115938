/*
 * Stand-in for the Explore XD API (com.i2.explore.xdapi), which belongs to the host product and
 * cannot be had: a plain in-memory Explore database read by XDManager.readConfig.
 */
package com.i2.explore.xdapi;

import java.util.Vector;

/**
 * A class of the database. The entry holds one definition of each class; a connection hands out
 * copies of it that know the connection.
 */
public class XDClass implements XDLabel
{
	XDConfigEntry _entry;
	XDBaseConnection _conn;
	String _dbname;
	private String _label;
	private String _parent;
	String _key;
	Vector _props;
	Vector _forms;

	XDClass(XDConfigEntry entry, String dbname, String label, String parent, String key)
	{
		_entry = entry;
		_dbname = dbname;
		_label = label;
		_parent = parent;
		_key = key;
		_props = new Vector();
		_forms = new Vector();
	}

	XDClass(XDClass def, XDBaseConnection conn)
	{
		this(def._entry, def._dbname, def._label, def._parent, def._key);
		_props = def._props;
		_forms = def._forms;
		_conn = conn;
	}

	Vector allProperties()
		throws XDException
	{
		XDClass parent = _entry.classDef(_parent, false);
		Vector props = parent == null ? new Vector() : parent.allProperties();
		props.addAll(_props);
		return props;
	}

	public String getDBName()
	{
		return _dbname;
	}

	public XDForm getDefaultXDForm()
		throws XDException
	{
		if (_forms.isEmpty())
			return new XDForm(this, _label, "", null);
		return getXDForm(((String[]) _forms.get(0))[2]);
	}

	public String getLabel()
	{
		return _label;
	}

	public XDClass getParent()
		throws XDException
	{
		XDClass def = _entry.classDef(_parent, false);
		return def == null ? null : new XDClass(def, _conn);
	}

	public XDForm getXDForm(String label)
		throws XDException
	{
		for (int i = 0; i < _forms.size(); i++)
		{
			String[] form = (String[]) _forms.get(i);
			if (form[2].equals(label))
				return new XDForm(this, label, form[3], form[4]);
		}
		return null;
	}

	boolean isA(String dbname)
		throws XDException
	{
		for (XDClass xdclass = this; xdclass != null; xdclass = _entry.classDef(xdclass._parent, false))
			if (xdclass._dbname.equals(dbname))
				return true;
		return false;
	}

	XDProperty property(String name, boolean byLabel)
		throws XDException
	{
		Vector props = allProperties();
		for (int i = 0; i < props.size(); i++)
		{
			XDProperty prop = (XDProperty) props.get(i);
			if (name.equals(byLabel ? prop.getLabel() : prop._dbname))
				return prop;
		}
		throw new XDException("Class " + _label + " has no property " + name);
	}
}
