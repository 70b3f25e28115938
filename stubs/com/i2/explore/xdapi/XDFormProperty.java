/*
 * Stand-in for the Explore XD API (com.i2.explore.xdapi), which belongs to the host product and
 * cannot be had: a plain in-memory Explore database read by XDManager.readConfig.
 */
package com.i2.explore.xdapi;

import java.util.regex.Pattern;

/**
 * A property on a form, holding its search value and sort settings. A property reached through a
 * pointer knows the pointer property.
 */
public class XDFormProperty extends XDProperty
{
	public static final int TOKENIZE_NONE = 0;
	public static final int TOKENIZE_AND = 1;
	public static final int TOKENIZE_OR = 2;

	private XDFormProperty _pointer;
	private String _value;
	private boolean _literal;
	private boolean _autoWildCard;
	private int _tokenize = TOKENIZE_NONE;
	private int _sortOrder;
	private boolean _ascending = true;

	XDFormProperty(XDProperty def, XDFormProperty pointer)
	{
		super(def);
		_pointer = pointer;
	}

	public XDFormProperty getPointerXDFormProperty()
	{
		return _pointer;
	}

	public int getSortOrder()
	{
		return _sortOrder;
	}

	/**
	 * @return the search value, in the storage unit of measure, or null if none is set
	 */
	public String getStringValue()
	{
		return _value;
	}

	public int getTokenizeOption()
	{
		return _tokenize;
	}

	public String getUniqueIdentificationString()
	{
		String id = _xdclass._dbname + "." + _dbname;
		return _pointer == null ? id : _pointer.getUniqueIdentificationString() + "/" + id;
	}

	public boolean isAutoWildCard()
	{
		return _autoWildCard;
	}

	public boolean isSortAscending()
	{
		return _ascending;
	}

	public void setAutoWildCard(boolean autoWildCard)
	{
		_autoWildCard = autoWildCard;
	}

	/**
	 * Sets a search value that must match exactly: no wild cards, no tokens
	 */
	public void setLiteralStringValue(String value)
	{
		_value = value;
		_literal = true;
	}

	/**
	 * Sets the sort of the query: order 0 for none, 1 for the first sort key, ...
	 */
	public void setSort(int sortOrder, boolean ascending)
	{
		_sortOrder = sortOrder;
		_ascending = ascending;
	}

	/**
	 * Sets a search value; '*' is a wild card. A number given in another unit of measure is
	 * converted to the storage unit.
	 */
	public void setStringValue(String value, XDUOM uom)
		throws XDException
	{
		XDUOM storage = getStorageXDUOM();
		_value = uom == null || storage == null ? value : uom.convertValue(storage, value);
		_literal = false;
	}

	public void setTokenizeOption(int tokenize)
	{
		_tokenize = tokenize;
	}

	/**
	 * Whether a stored value matches the search value
	 */
	boolean matches(String value)
		throws XDException
	{
		if (_literal || value == null)
			return _value.equals(value);
		if (_type == XDDataTypeENC.INTEGER || _type == XDDataTypeENC.FLOAT)
		{
			try
			{
				return Double.parseDouble(value) == Double.parseDouble(_value.trim());
			}
			catch (NumberFormatException e)
			{
				throw new XDException("Not a number: " + _value);
			}
		}
		if (_type == XDDataTypeENC.BOOLEAN)
			return Boolean.valueOf(value).equals(Boolean.valueOf(_value.trim()));
		if (_tokenize == TOKENIZE_NONE)
			return _like(value, _value);
		String[] tokens = _value.trim().split("\\s+");
		for (int i = 0; i < tokens.length; i++)
		{
			boolean hit = _like(value, tokens[i]);
			if (hit == (_tokenize == TOKENIZE_OR))
				return hit;
		}
		return _tokenize == TOKENIZE_AND;
	}

	private boolean _like(String value, String pattern)
	{
		if (_autoWildCard && !pattern.endsWith("*"))
			pattern = pattern + "*";
		String regex = ("\\Q" + pattern + "\\E").replace("*", "\\E.*\\Q");
		return Pattern.compile(regex, Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(value).matches();
	}
}
