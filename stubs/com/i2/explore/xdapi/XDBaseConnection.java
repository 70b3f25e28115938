/*
 * Stand-in for the Explore XD API (com.i2.explore.xdapi), which belongs to the host product and
 * cannot be had: a plain in-memory Explore database read by XDManager.readConfig.
 */
package com.i2.explore.xdapi;

/**
 * A connection of one user to one database entry.
 */
public class XDBaseConnection implements XDConnection
{
	private XDConfigEntry _entry;
	private XDUser _user;
	private XDLocaleInfo _locale;
	private boolean _connected = true;

	XDBaseConnection(XDConfigEntry entry, XDUser user)
	{
		_entry = entry;
		_user = user;
		for (int i = 0; _locale == null && i < entry._items.size(); i++)
		{
			XDItemImpl item = (XDItemImpl) entry._items.get(i);
			if (item._xdclass._dbname.equals("S_LOC_CLASS"))
				_locale = new XDLocaleInfo(item);
		}
	}

	public void close()
	{
		_connected = false;
	}

	public XDClass getXDClassByDBName(String dbname)
		throws XDException
	{
		XDClass def = _entry.classDef(dbname, false);
		return def == null ? null : new XDClass(def, this);
	}

	public XDClass getXDClassByLabel(String label)
	{
		for (int i = 0; i < _entry._classes.size(); i++)
		{
			XDClass def = (XDClass) _entry._classes.get(i);
			if (def.getLabel().equals(label))
				return new XDClass(def, this);
		}
		return null;
	}

	public XDLocaleInfo getXDLocaleInfo()
	{
		return _locale;
	}

	public XDObject getXDObject(String oid)
		throws XDException
	{
		XDItemImpl item = _entry.item(oid);
		if (item == null)
			throw new XDException("Cannot find object " + oid);
		return new XDItemImpl(item, null);
	}

	public XDSystemCommand[] getXDSystemCommands()
	{
		return (XDSystemCommand[]) _entry._commands.toArray(new XDSystemCommand[_entry._commands.size()]);
	}

	public XDUser getXDUser()
	{
		return _user;
	}

	public boolean isConnected()
	{
		return _connected;
	}

	public void setXDLocaleInfo(XDLocaleInfo locale)
	{
		_locale = locale;
	}
}
