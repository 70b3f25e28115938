/*
 * Stand-in for the Explore XD API (com.i2.explore.xdapi), which belongs to the host product and
 * cannot be had: a plain in-memory Explore database read by XDManager.readConfig.
 */
package com.i2.explore.xdapi;

public class XDUser
{
	String _label;
	String _password;
	private XDGroup[] _groups;

	XDUser(String label, String password, String groups)
	{
		_label = label;
		_password = password;
		String[] names = groups.length() == 0 ? new String[0] : groups.split(",");
		_groups = new XDGroup[names.length];
		for (int i = 0; i < names.length; i++)
			_groups[i] = new XDGroup(names[i].trim());
	}

	public String getLabel()
	{
		return _label;
	}

	public XDGroup[] getXDGroups()
	{
		return _groups;
	}
}
