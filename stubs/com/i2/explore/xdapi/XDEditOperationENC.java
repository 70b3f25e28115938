/*
 * Stand-in for the Explore XD API (com.i2.explore.xdapi), which belongs to the host product and
 * cannot be had: a plain in-memory Explore database read by XDManager.readConfig.
 */
package com.i2.explore.xdapi;

public class XDEditOperationENC
{
	public static final XDEditOperationENC NOOP = new XDEditOperationENC("NOOP");
	public static final XDEditOperationENC DELETE = new XDEditOperationENC("DELETE");

	private String _name;

	private XDEditOperationENC(String name)
	{
		_name = name;
	}

	public String toString()
	{
		return _name;
	}
}
