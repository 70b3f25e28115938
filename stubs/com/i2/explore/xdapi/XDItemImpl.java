/*
 * Stand-in for the Explore XD API (com.i2.explore.xdapi), which belongs to the host product and
 * cannot be had: a plain in-memory Explore database read by XDManager.readConfig.
 */
package com.i2.explore.xdapi;

import java.util.Hashtable;
import java.util.Vector;

/**
 * An item of the database: its values by property dbname, a pointer's value being the object id
 * of the pointed item. The entry holds the saved items; item sets and connections hand out copies,
 * whose changes are saved by executeEdit.
 */
public class XDItemImpl implements XDItem
{
	XDConfigEntry _entry;
	XDClass _xdclass;
	String _oid;
	Hashtable _values;
	XDItemSetImpl _set;
	private XDEditOperationENC _operation = XDEditOperationENC.NOOP;
	private XDException _editException;

	XDItemImpl(XDConfigEntry entry, XDClass xdclass, String oid, Hashtable values)
	{
		_entry = entry;
		_xdclass = xdclass;
		_oid = oid;
		_values = values;
	}

	XDItemImpl(XDItemImpl item, XDItemSetImpl set)
	{
		this(item._entry, item._xdclass, item._oid, (Hashtable) item._values.clone());
		_set = set;
	}

	/**
	 * The stored value of a property, followed through the pointer it is reached by
	 */
	String value(XDProperty prop)
	{
		XDFormProperty pointer = prop instanceof XDFormProperty ? ((XDFormProperty) prop).getPointerXDFormProperty() : null;
		if (pointer == null)
			return (String) _values.get(prop._dbname);
		XDItemImpl pointed = _entry.item(value(pointer));
		return pointed == null ? null : (String) pointed._values.get(prop._dbname);
	}

	String valueByLabel(String label)
		throws XDException
	{
		Vector props = _xdclass.allProperties();
		for (int i = 0; i < props.size(); i++)
			if (((XDProperty) props.get(i)).getLabel().equals(label))
				return value((XDProperty) props.get(i));
		return null;
	}

	private XDValue _xdvalue(XDProperty prop, XDUOM uom)
		throws XDException
	{
		String value = value(prop);
		XDUOM storage = prop.getStorageXDUOM();
		XDValue xdval = new XDValue();
		if (value == null)
			xdval.setNull();
		else if (prop._type == XDDataTypeENC.BOOLEAN)
			xdval.setValue(Boolean.valueOf(value).booleanValue());
		else if ((prop._type == XDDataTypeENC.INTEGER || prop._type == XDDataTypeENC.FLOAT) && storage != null)
			xdval.setValue(Double.parseDouble(storage.convertValue(uom, value)), uom);
		else if (prop._type == XDDataTypeENC.INTEGER || prop._type == XDDataTypeENC.FLOAT)
			xdval.setValue(Double.parseDouble(value));
		else if (prop._type == XDDataTypeENC.POINTER)
		{
			XDItemImpl pointed = _entry.item(value);
			xdval.setValue(pointed == null ? null : (String) pointed._values.get(pointed._xdclass._key));
		}
		else
			xdval.setValue(value);
		return xdval;
	}

	public XDItem cloneXDItem()
	{
		return new XDItemImpl(this, _set);
	}

	public boolean compareValue(XDItem item, XDFormProperty prop)
		throws XDException
	{
		String value = getStringValue(prop);
		return value == null ? item.getStringValue(prop) == null : value.equals(item.getStringValue(prop));
	}

	public boolean executeEdit()
		throws XDException
	{
		_editException = null;
		if (_operation == XDEditOperationENC.DELETE)
		{
			_entry.remove(_oid);
			return true;
		}
		if (_values.get(_xdclass._key) == null)
		{
			_editException = new XDException("The primary key " + _xdclass._key + " has no value");
			return false;
		}
		if (_oid == null)
			_oid = _entry.newObjectID(_xdclass);
		_entry.save(this);
		return true;
	}

	public String getColumnDBName(int columnID)
		throws XDException
	{
		return getXDFormProperty(columnID).getDBName();
	}

	public int getColumnID(XDFormProperty prop)
	{
		return _set.columnID(prop);
	}

	public String getColumnLabel(int columnID)
		throws XDException
	{
		return getXDFormProperty(columnID).getLabel();
	}

	public XDDataTypeENC getColumnType(int columnID)
		throws XDException
	{
		return getXDFormProperty(columnID).getDisplayType();
	}

	public XDUOM getColumnXDUOM(int columnID)
		throws XDException
	{
		return _set.getColumnXDUOM(columnID);
	}

	public XDUOM getColumnXDUOM(XDFormProperty prop)
		throws XDException
	{
		return _set.getColumnXDUOM(prop);
	}

	public XDEditOperationENC getEditOperation()
	{
		return _operation;
	}

	public XDException getEditXDException()
	{
		return _editException;
	}

	public String getFormattedValue(int columnID)
		throws XDException
	{
		return _format(getXDValue(columnID));
	}

	public String getFormattedValue(XDFormProperty prop)
		throws XDException
	{
		return _format(getXDValue(prop));
	}

	/**
	 * A boolean is shown with the words of the connection's locale
	 */
	private String _format(XDValue value)
		throws XDException
	{
		XDLocaleInfo locale = getConnection() == null ? null : getConnection().getXDLocaleInfo();
		if (value.isNull() || value.getDataType() != XDDataTypeENC.BOOLEAN || locale == null)
			return value.getString();
		return locale.getBooleanWord(value.getBoolean());
	}

	public int getNumberOfColumns()
	{
		return _set == null ? 0 : _set.getNumberOfColumns();
	}

	public XDObject getPointerValue(int columnID)
		throws XDException
	{
		return getPointerValue(getXDFormProperty(columnID));
	}

	public XDObject getPointerValue(XDFormProperty prop)
	{
		XDItemImpl pointed = _entry.item(value(prop));
		return pointed == null ? null : new XDItemImpl(pointed, null);
	}

	public String getStringValue(int columnID)
		throws XDException
	{
		return _xdvalue(getXDFormProperty(columnID), getColumnXDUOM(columnID)).getString();
	}

	public String getStringValue(XDFormProperty prop)
		throws XDException
	{
		return _xdvalue(prop, prop.getStorageXDUOM()).getString();
	}

	public XDForm getXDForm()
	{
		return _set == null ? null : _set.getXDForm();
	}

	public XDFormProperty getXDFormProperty(int columnID)
		throws XDException
	{
		return _set.getXDFormProperty(columnID);
	}

	public XDValue getXDValue(int columnID)
		throws XDException
	{
		return _xdvalue(getXDFormProperty(columnID), getColumnXDUOM(columnID));
	}

	public XDValue getXDValue(XDFormProperty prop)
		throws XDException
	{
		return _xdvalue(prop, prop.getStorageXDUOM());
	}

	public boolean isSecureValue(int columnID)
	{
		return false;
	}

	public boolean isSecureValue(XDFormProperty prop)
	{
		return false;
	}

	public boolean isVirtualPointer(int columnID)
	{
		return false;
	}

	public boolean isVirtualPointer(XDFormProperty prop)
	{
		return false;
	}

	public void setEditOperation(XDEditOperationENC operation)
	{
		_operation = operation;
	}

	public void setPointerValue(XDFormProperty prop, XDObject value)
		throws XDException
	{
		setStringValue(prop, value == null ? null : value.getObjectID());
	}

	public void setStringValue(XDFormProperty prop, String value)
		throws XDException
	{
		if (prop.getPointerXDFormProperty() != null)
			throw new XDException(prop.getLabel() + " is reached through a pointer and cannot be set");
		if (value == null)
			_values.remove(prop._dbname);
		else
			_values.put(prop._dbname, value);
	}

	public void setXDObject(XDObject object)
		throws XDException
	{
		XDItemImpl item = _entry.item(object.getObjectID());
		if (item == null)
			throw new XDException("Cannot find object " + object.getObjectID());
		load(item);
	}

	/**
	 * Takes the object id, class and values of a saved item
	 */
	void load(XDItemImpl saved)
	{
		_oid = saved._oid;
		_xdclass = saved._xdclass;
		_values = (Hashtable) saved._values.clone();
	}

	public String getObjectID()
	{
		return _oid;
	}

	public boolean isNullID()
	{
		return _oid == null;
	}

	public XDClass getBottomXDClass()
	{
		return _xdclass;
	}

	public XDBaseConnection getConnection()
	{
		return _set == null ? null : _set.getConnection();
	}

	public XDObject getMetamodelXDObject()
	{
		if (_xdclass.getLabel().equals("Graphics"))
			return new XDAttachmentImpl(this);
		if (_xdclass._dbname.equals("S_LOC_CLASS"))
			return new XDLocaleInfo(this);
		return this;
	}

	public XDAttachment[] getAttachments(boolean includeClassLevel)
		throws XDException
	{
		Vector attachments = new Vector();
		for (int i = 0; i < _entry._links.size(); i++)
		{
			String[] link = (String[]) _entry._links.get(i);
			XDItemImpl graphics = _entry.item(link[2]);
			if (graphics != null && (link[1].equals(_oid) || includeClassLevel && _xdclass.isA(link[1])))
				attachments.add(new XDAttachmentImpl(graphics));
		}
		return (XDAttachment[]) attachments.toArray(new XDAttachment[attachments.size()]);
	}
}
