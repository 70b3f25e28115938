package com.i2.srm.api.remotesearch.database;

/**
 * A DBClass represents a backend database class.
 */
public interface DBClass
{
	/**
	 * Returns a DBForm that has been created using the given formName. This form can be used in search operations
	 * @param formName
	 * @return
	 * @throws DBException
	 */

	DBForm getDBForm(String formName) throws DBException;
	/**
	 * Returns the name of this class in the Backend database
	 * @return
	 * @throws DBException
	 */
	String getDBName() throws DBException;
}
