/*
 * Stand-in for the Explore XD API (com.i2.explore.xdapi), which belongs to the host product and
 * cannot be had: a plain in-memory Explore database read by XDManager.readConfig.
 */
package com.i2.explore.xdapi;

public class XDException extends Exception
{
	public XDException(Exception e)
	{
		super(e.getMessage(), e);
	}

	public XDException(String message)
	{
		super(message);
	}
}
