package com.i2.srm.api.remotesearch.database;

/**
 * An adapter is the interface between remote search and a particular implementation backend.
 */
public interface DBAdapter
{
	/** 
	 * Configure the adapter. Configuration is represented as a string.
	 * It is up to the adapter implementation to parse this string.
	 * @param configString the configuration string
	 * @throws DBException if there is a problem reading this configuration.
	 */
	void configure(String configString) throws DBException;
	
	/** 
	 * Create a database connection
	 * @param username the name of the user
	 * @param password the password for the user
	 * @return the initialized connection
	 * @throws DBException if there is a problem creating the connection
	 */
	DBConnection createDBConnection(String username, String password) throws DBException;	

	/** 
	 * Create a database connection using a registered auto-login mechanism
	 * @param username name of a user identity
	 * @return the initialized connection
	 * @throws DBException if there is a problem creating the connection
	 */
	DBConnection createDBConnectionWithAutologin(String username) throws DBException;
	
	/**
	 * True if this adapter is locale-specific
	 * @return indicates if string values are locale-specific
	 */
	boolean isLocaleSpecific();
}
