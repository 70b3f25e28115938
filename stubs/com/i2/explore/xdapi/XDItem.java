/*
 * Stand-in for the Explore XD API (com.i2.explore.xdapi), which belongs to the host product and
 * cannot be had: a plain in-memory Explore database read by XDManager.readConfig.
 */
package com.i2.explore.xdapi;

public interface XDItem extends XDObject
{
	XDItem cloneXDItem() throws XDException;

	boolean compareValue(XDItem item, XDFormProperty prop) throws XDException;

	boolean executeEdit() throws XDException;

	String getColumnDBName(int columnID) throws XDException;

	int getColumnID(XDFormProperty prop) throws XDException;

	String getColumnLabel(int columnID) throws XDException;

	XDDataTypeENC getColumnType(int columnID) throws XDException;

	XDUOM getColumnXDUOM(int columnID) throws XDException;

	XDUOM getColumnXDUOM(XDFormProperty prop) throws XDException;

	XDEditOperationENC getEditOperation() throws XDException;

	XDException getEditXDException() throws XDException;

	String getFormattedValue(int columnID) throws XDException;

	String getFormattedValue(XDFormProperty prop) throws XDException;

	int getNumberOfColumns() throws XDException;

	XDObject getPointerValue(int columnID) throws XDException;

	XDObject getPointerValue(XDFormProperty prop) throws XDException;

	String getStringValue(int columnID) throws XDException;

	String getStringValue(XDFormProperty prop) throws XDException;

	XDForm getXDForm() throws XDException;

	XDFormProperty getXDFormProperty(int columnID) throws XDException;

	XDValue getXDValue(int columnID) throws XDException;

	XDValue getXDValue(XDFormProperty prop) throws XDException;

	boolean isSecureValue(int columnID) throws XDException;

	boolean isSecureValue(XDFormProperty prop) throws XDException;

	boolean isVirtualPointer(int columnID) throws XDException;

	boolean isVirtualPointer(XDFormProperty prop) throws XDException;

	void setEditOperation(XDEditOperationENC operation) throws XDException;

	void setPointerValue(XDFormProperty prop, XDObject value) throws XDException;

	void setStringValue(XDFormProperty prop, String value) throws XDException;

	void setXDObject(XDObject object) throws XDException;
}
