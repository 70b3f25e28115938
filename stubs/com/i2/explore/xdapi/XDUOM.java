/*
 * Stand-in for the Explore XD API (com.i2.explore.xdapi), which belongs to the host product and
 * cannot be had: a plain in-memory Explore database read by XDManager.readConfig.
 */
package com.i2.explore.xdapi;

/**
 * A unit of measure: values convert between the units of one dimension through each unit's
 * factor to the dimension's base unit.
 */
public class XDUOM implements XDObject
{
	private String _name;
	String _dimension;
	private double _factor;

	XDUOM(String name, String dimension, double factor)
	{
		_name = name;
		_dimension = dimension;
		_factor = factor;
	}

	public String convertValue(XDUOM to, String value) throws XDException
	{
		if (to == this || value == null)
			return value;
		if (to == null || !to._dimension.equals(_dimension))
			throw new XDException("Cannot convert from " + _name + " to " + to);
		try
		{
			return XDValue.format(Double.parseDouble(value.trim()) * _factor / to._factor);
		}
		catch (NumberFormatException e)
		{
			throw new XDException("Not a number: " + value);
		}
	}

	public String getName()
	{
		return _name;
	}

	public String toString()
	{
		return _name;
	}

	public String getObjectID()
	{
		return "UOM-" + _name;
	}

	public boolean isNullID()
	{
		return false;
	}

	public XDClass getBottomXDClass()
	{
		return null;
	}

	public XDBaseConnection getConnection()
	{
		return null;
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
