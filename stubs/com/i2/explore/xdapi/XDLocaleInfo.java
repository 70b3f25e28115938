/*
 * Stand-in for the Explore XD API (com.i2.explore.xdapi), which belongs to the host product and
 * cannot be had: a plain in-memory Explore database read by XDManager.readConfig.
 */
package com.i2.explore.xdapi;

import java.util.Locale;

/**
 * A locale of the database: an item of S_LOC_CLASS with its Locale (such as en_US) and the words
 * it shows for true and false.
 */
public class XDLocaleInfo extends XDItemImpl
{
	XDLocaleInfo(XDItemImpl item)
	{
		super(item, null);
	}

	public String getBooleanWord(boolean value)
		throws XDException
	{
		return valueByLabel(value ? "True Word" : "False Word");
	}

	public Locale getLocale()
		throws XDException
	{
		String[] parts = valueByLabel("Locale").split("_");
		return new Locale(parts[0], parts.length > 1 ? parts[1] : "");
	}
}
