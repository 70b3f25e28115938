/*
 * Stand-in for the Explore XD API (com.i2.explore.xdapi), which belongs to the host product and
 * cannot be had: a plain in-memory Explore database read by XDManager.readConfig.
 */
package com.i2.explore.xdapi;

import java.math.BigDecimal;
import java.math.MathContext;

/**
 * A typed value, optionally in a unit of measure.
 */
public class XDValue
{
	private XDDataTypeENC _type;
	private boolean _null = true;
	private boolean _boolean;
	private double _double;
	private String _string;
	private XDUOM _uom;

	public XDValue()
	{
	}

	public XDValue(String value, XDUOM uom)
	{
		setValue(value, uom);
	}

	static String format(double value)
	{
		return new BigDecimal(value).round(new MathContext(12)).stripTrailingZeros().toPlainString();
	}

	public boolean getBoolean()
	{
		if (_type == XDDataTypeENC.BOOLEAN)
			return _boolean;
		if (_type == XDDataTypeENC.FLOAT)
			return _double != 0;
		return Boolean.valueOf(_string).booleanValue();
	}

	public XDDataTypeENC getDataType()
	{
		return _type;
	}

	public String getString()
	{
		if (_null)
			return null;
		if (_type == XDDataTypeENC.BOOLEAN)
			return String.valueOf(_boolean);
		if (_type == XDDataTypeENC.FLOAT)
			return format(_double);
		return _string;
	}

	public XDUOM getXDUOM()
	{
		return _uom;
	}

	public boolean isNull()
	{
		return _null;
	}

	public void setNull()
	{
		_null = true;
		_uom = null;
	}

	public void setValue(boolean value)
	{
		_type = XDDataTypeENC.BOOLEAN;
		_boolean = value;
		_null = false;
		_uom = null;
	}

	public void setValue(double value)
	{
		setValue(value, null);
	}

	public void setValue(double value, XDUOM uom)
	{
		_type = XDDataTypeENC.FLOAT;
		_double = value;
		_null = false;
		_uom = uom;
	}

	public void setValue(String value)
	{
		setValue(value, null);
	}

	public void setValue(String value, XDUOM uom)
	{
		_type = XDDataTypeENC.STRING;
		_string = value;
		_null = value == null;
		_uom = uom;
	}
}
