package com.i2.srm.api.remotesearch.database;

import java.util.Enumeration;

/**
 * DBItemSet represents a set of backend items.
 */
public interface DBItemSet
{
	/** 
	 * Retrieve ALL items of the query result
	 * @return list
	 */
	Enumeration allItems() throws DBException;

	/**
	 * Creates a new item that belongs to this backend class
	 * @return
	 * @throws DBException
	 */
	DBItem createDBItem() throws DBException;
	
	int executeQuery() throws DBException;
	
	boolean fetchItems(String[] objectIDs, DBConnection connection) throws DBException;
	
	int getBatchSize() throws DBException;
	
	DBForm getDBForm() throws DBException;
	
	DBFormProperty getDBFormProperty(int columnIndex) throws DBException;

	DBItem getDBItem(int rowIndex) throws DBException;

	int getNumberOfColumns() throws DBException;

	int getNumberOfRows() throws DBException;
	
	int getPageStartingAtItem(int itemNum) throws DBException;
	
	int getQueryTimeout() throws DBException;
	
	int getRelativeStartingItemIndex() throws DBException;

	int getTotalItemCount() throws DBException;	
	
	void setBatchSize(int batchSize) throws DBException;
	
	void setQueryTimeout(int queryTimeout) throws DBException;
}
