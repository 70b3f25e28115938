/*
 * Stand-in for the Explore XD API (com.i2.explore.xdapi), which belongs to the host product and
 * cannot be had: a plain in-memory Explore database read by XDManager.readConfig.
 */
package com.i2.explore.xdapi;

import java.io.File;
import java.util.Hashtable;
import java.util.Vector;

/**
 * One database of the file read by XDManager.readConfig, held in memory.
 */
public class XDConfigEntry
{
	private static final String[] TYPES = {"boolean", "integer", "float", "string", "date", "timestamp", "pointer"};
	private static final XDDataTypeENC[] TYPE_ENCS = {XDDataTypeENC.BOOLEAN, XDDataTypeENC.INTEGER, XDDataTypeENC.FLOAT,
		XDDataTypeENC.STRING, XDDataTypeENC.DATE, XDDataTypeENC.TIMESTAMP, XDDataTypeENC.POINTER};

	private String _name;
	File _dir;
	Hashtable _users = new Hashtable();
	Hashtable _uoms = new Hashtable();
	Vector _classes = new Vector();
	Vector _items = new Vector();
	Vector _links = new Vector();
	Vector _commands = new Vector();
	private int _lastID;

	XDConfigEntry(String name, File dir)
	{
		_name = name;
		_dir = dir;
	}

	void add(String[] f)
		throws XDException
	{
		if (f[0].equals("user"))
			_users.put(f[1], new XDUser(f[1], f[2], f[3]));
		else if (f[0].equals("uom"))
			_uoms.put(f[1], new XDUOM(f[1], f[2], Double.parseDouble(f[3])));
		else if (f[0].equals("class"))
			_classes.add(new XDClass(this, f[1], f[2], f[3], f[4]));
		else if (f[0].equals("prop"))
			classDef(f[1], true)._props.add(new XDProperty(classDef(f[1], true), f[2], f[3], _type(f[4]), f[5]));
		else if (f[0].equals("form"))
			classDef(f[1], true)._forms.add(f);
		else if (f[0].equals("item"))
		{
			Hashtable values = new Hashtable();
			for (int i = 3; i < f.length; i++)
			{
				int equals = f[i].indexOf('=');
				values.put(f[i].substring(0, equals), f[i].substring(equals + 1));
			}
			_items.add(new XDItemImpl(this, classDef(f[2], true), f[1], values));
		}
		else if (f[0].equals("attach"))
			_links.add(f);
		else if (f[0].equals("command"))
			_commands.add(new XDSystemCommand(f[1], f[2]));
		else
			throw new XDException("Unknown kind of line " + f[0]);
	}

	private static XDDataTypeENC _type(String name)
		throws XDException
	{
		for (int i = 0; i < TYPES.length; i++)
			if (TYPES[i].equals(name))
				return TYPE_ENCS[i];
		throw new XDException("Unknown type " + name);
	}

	XDClass classDef(String dbname, boolean required)
		throws XDException
	{
		for (int i = 0; i < _classes.size(); i++)
		{
			XDClass xdclass = (XDClass) _classes.get(i);
			if (xdclass._dbname.equals(dbname))
				return xdclass;
		}
		if (required)
			throw new XDException("Unknown class " + dbname);
		return null;
	}

	XDItemImpl item(String oid)
	{
		for (int i = 0; i < _items.size(); i++)
		{
			XDItemImpl item = (XDItemImpl) _items.get(i);
			if (item._oid.equals(oid))
				return item;
		}
		return null;
	}

	synchronized String newObjectID(XDClass xdclass)
	{
		String oid;
		do
		{
			oid = xdclass._dbname + "-" + (++_lastID);
		} while (item(oid) != null);
		return oid;
	}

	synchronized void remove(String oid)
	{
		_items.remove(item(oid));
	}

	synchronized void save(XDItemImpl item)
	{
		XDItemImpl saved = item(item._oid);
		if (saved == null)
			_items.add(new XDItemImpl(item, null));
		else
			saved._values = (Hashtable) item._values.clone();
	}

	public String toString()
	{
		return _name;
	}
}
