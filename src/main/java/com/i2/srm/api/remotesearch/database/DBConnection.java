package com.i2.srm.api.remotesearch.database;

import java.util.Locale;

/**
 * Represents the connection to the back end database.
 */
public interface DBConnection
{
	/**
	 * Closes this connection to the database.
	 * @throws DBException
	 */
	void close() throws DBException;

	/**
	 * Gets a DBAttachment interface for a particular attachment
	 * @param attachmentID the ID of the attachment
	 * @return the DataSource interface representing the entire attachment
	 * @throws DBException
	 */
	DBAttachment getDBAttachment(String attachmentID) throws DBException;

	/**
	 * Gets the attachments of the given item
	 * @param itemID
	 * @param includeSubdirectories
	 * @return
	 * @throws DBException
	 */
	DBAttachment[] getDBAttachmentsForItem(String itemID, boolean includeSubdirectories) throws DBException;
	
	/**
	 * Finds the DBClass that has the given name.
	 * @param dbClassName the name of the class stored in the backend database
	 * @return a DBClass that represents the class in the backend database
	 * @throws DBException
	 */
	DBClass getDBClass(String dbClassName) throws DBException;
	
	/**
	 * Returns the current locale of the connection 
	 * @return the locale
	 * @throws DBException
	 */
	Locale getLocale() throws DBException;

	/** 
	 * Indicates if this connection is in an open state.
	 * @return boolean
	 * @throws DBException
	 */
	boolean isOpen() throws DBException;

	/** 
	 * Sets the current locale of the connection. You should set the locale if it is mentioned in the RemoteSearch properties file in order
	 * to make results returned by the MatchValueSet and getStringValue methods in accordance with the locale such as date, numeric...
	 * Also returned objects from ResultSetBean will all follow the same rules since it is using all methods above
	 * @param e_locale locale to set in the adapter
	 * @throws DBException
	 */
	void setLocale(Locale e_locale) throws DBException;
	
}
