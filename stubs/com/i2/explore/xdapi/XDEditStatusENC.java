/*
 * Stand-in for the Explore XD API (com.i2.explore.xdapi), which belongs to the host product and
 * cannot be had: a plain in-memory Explore database read by XDManager.readConfig.
 */
package com.i2.explore.xdapi;

public class XDEditStatusENC
{
	public static final XDEditStatusENC UNSET = new XDEditStatusENC("UNSET");

	private String _name;

	private XDEditStatusENC(String name)
	{
		_name = name;
	}

	public String toString()
	{
		return _name;
	}
}
