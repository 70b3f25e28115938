package com.i2.srm.api.remotesearch.database;

/**
 * DBItem represents backend item
 */
public interface DBItem
{
	/**
	 * Deletes this item from the database
	 * @throws DBException
	 */
	void delete() throws DBException;
	
	/**
	 * Returns the attachments of this item
	 * @param includeSubdirectories
	 * @return
	 * @throws DBException
	 */
	DBAttachment[] getAttachments(boolean includeSubdirectories) throws DBException;
	
	/**
	 * Returns the number of attachments for this item
	 * @return
	 * @throws DBException
	 */
	int getNumberOfAttachments() throws DBException;
	
	/**
	 * Returns the number of columns this item has
	 * @return
	 * @throws DBException
	 */
	int getNumberOfColumns() throws DBException;
	
	/**
	 * Returns the objectID for this item
	 * @return
	 * @throws DBException
	 */
	String getObjectID() throws DBException;
	
	/**
	 * Returns a string representation of the value represented by the nth property
	 * @param columnIndex
	 * @return
	 * @throws DBException
	 */
	String getStringValue(int columnIndex) throws DBException;
	/**
	 * Returns a string representation of the value represented by the property that has dbName as its name
	 * @param dbName
	 * @return
	 * @throws DBException
	 */
	String getStringValue(String dbName) throws DBException;
	
	/**
	 * Saves this item back to the database.
	 *
	 */
	void save() throws DBException;

	/**
	 * Sets a value for an property that currently has a EMPTY value
	 * @param dbName - the name of the property in the backend database
	 * @param value - the value to set. If the property is typed, the value is the shown value of the property, not the stored value
	 * @throws DBException
	 */
	void setStringValue(String dbName, String value) throws DBException;
	
	
}
