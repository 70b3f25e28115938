/*
 * Stand-in for the Explore XD API (com.i2.explore.xdapi), which belongs to the host product and
 * cannot be had: a plain in-memory Explore database read by XDManager.readConfig.
 */
package com.i2.explore.xdapi;

import java.util.Enumeration;
import java.util.Vector;

/**
 * A property of a class: a string, number, boolean, date, or a pointer to an item of another class.
 */
public class XDProperty
{
	XDClass _xdclass;
	String _dbname;
	private String _label;
	XDDataTypeENC _type;
	private String _uom;
	String _target;

	XDProperty(XDClass xdclass, String dbname, String label, XDDataTypeENC type, String uomOrTarget)
	{
		_xdclass = xdclass;
		_dbname = dbname;
		_label = label;
		_type = type;
		if (uomOrTarget.length() > 0 && type == XDDataTypeENC.POINTER)
			_target = uomOrTarget;
		else if (uomOrTarget.length() > 0)
			_uom = uomOrTarget;
	}

	XDProperty(XDProperty def)
	{
		this(def._xdclass, def._dbname, def._label, def._type, "");
		_uom = def._uom;
		_target = def._target;
	}

	public String getDBName()
	{
		return _dbname;
	}

	public XDDataTypeENC getDisplayType()
	{
		return _type;
	}

	public String getLabel()
	{
		return _label;
	}

	public XDProperty getPointedPrimaryKeyByLabel(String label)
		throws XDException
	{
		return pointedProperty(label, true);
	}

	public XDUOM getStorageXDUOM()
	{
		return _uom == null ? null : (XDUOM) _xdclass._entry._uoms.get(_uom);
	}

	public XDClass getXDClass()
	{
		return _xdclass;
	}

	public XDUOM[] getXDUOMs()
	{
		Vector uoms = new Vector();
		XDUOM storage = getStorageXDUOM();
		for (Enumeration e = _xdclass._entry._uoms.elements(); storage != null && e.hasMoreElements(); )
		{
			XDUOM uom = (XDUOM) e.nextElement();
			if (uom._dimension.equals(storage._dimension))
				uoms.add(uom);
		}
		return (XDUOM[]) uoms.toArray(new XDUOM[uoms.size()]);
	}

	/**
	 * The property of the pointed class, reached through this pointer
	 */
	XDFormProperty pointedProperty(String name, boolean byLabel)
		throws XDException
	{
		XDClass target = _xdclass._entry.classDef(_target, false);
		if (target == null)
			throw new XDException(_label + " is not a pointer");
		if (name == null)
			name = target._key;
		XDFormProperty pointer = this instanceof XDFormProperty ? (XDFormProperty) this : new XDFormProperty(this, null);
		return new XDFormProperty(target.property(name, byLabel), pointer);
	}
}
