/*
 * Stand-in for the Explore XD API (com.i2.explore.xdapi), which belongs to the host product and
 * cannot be had: a plain in-memory Explore database read by XDManager.readConfig.
 */
package com.i2.explore.xdapi;

public class XDAttachmentStatusENC
{
	public static final XDAttachmentStatusENC NULL = new XDAttachmentStatusENC("NULL");

	private String _name;

	private XDAttachmentStatusENC(String name)
	{
		_name = name;
	}

	public String toString()
	{
		return _name;
	}
}
