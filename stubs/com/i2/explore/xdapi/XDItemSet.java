/*
 * Stand-in for the Explore XD API (com.i2.explore.xdapi), which belongs to the host product and
 * cannot be had: a plain in-memory Explore database read by XDManager.readConfig.
 */
package com.i2.explore.xdapi;

import java.util.Enumeration;

public interface XDItemSet
{
	Enumeration allItems() throws XDException;

	Enumeration allSubsequentItems() throws XDException;

	void cancelEdit(XDEditFailureModeENC cancelMode) throws XDException;

	void cancelQuery() throws XDException;

	XDItemSet cloneXDItemSet() throws XDException;

	Enumeration editablePageRowIndexes() throws XDException;

	Enumeration editablePageRows() throws XDException;

	boolean executeCompoundEdit() throws XDException;

	boolean executeEdit() throws XDException;

	int executeQuery() throws XDException;

	boolean fetchValues() throws XDException;

	int getBatchSize() throws XDException;

	XDUOM getColumnXDUOM(int columnID) throws XDException;

	XDUOM getColumnXDUOM(XDFormProperty prop) throws XDException;

	XDBaseConnection getConnection() throws XDException;

	int getNextPage() throws XDException;

	int getNumberOfColumns() throws XDException;

	int getNumberOfRows() throws XDException;

	int getPageStartingAtItem(int startItem) throws XDException;

	int getPreviousPage() throws XDException;

	int getQueryTimeout() throws XDException;

	int getRelativeStartingItemIndex() throws XDException;

	String getSQL() throws XDException;

	int getTotalItemCount() throws XDException;

	XDForm getXDForm() throws XDException;

	XDFormProperty getXDFormProperty(int columnID) throws XDException;

	XDItem getXDItem(int row) throws XDException;

	int insertRow(int rowID) throws XDException;

	int insertRowAtBeginning() throws XDException;

	int insertRowAtEnd() throws XDException;

	boolean isEditPending() throws XDException;

	boolean isFixed() throws XDException;

	boolean isInactive() throws XDException;

	boolean isInconsistent() throws XDException;

	Enumeration pageRows() throws XDException;

	void removeAllRows() throws XDException;

	void removeDeletedRows() throws XDException;

	void removeRow(int rowID) throws XDException;

	void removeRow(int startRowID, int count) throws XDException;

	void setBatchSize(int batchSize) throws XDException;

	void setColumnXDUOM(int columnID, XDUOM uom) throws XDException;

	void setColumnXDUOM(XDFormProperty prop, XDUOM uom) throws XDException;

	void setQueryTimeout(int timeout) throws XDException;

	void setXDObject(int rowID, XDObject object) throws XDException;

	void terminateQuery() throws XDException;
}
