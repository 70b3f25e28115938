package com.i2.srm.api.remotesearch.database;

/**
 * A DBForm is used to search a single database class.
 */
public interface DBForm
{
	/** 
	 * Creates and adds a result property to the form
	 * @param relationNodes the path to the property
	 * @return the newly created result property
	 * @throws DBException
	 */

	DBFormProperty addResultProperty(DBRelationNode[] relationNodes, String nodeName) throws DBException;
	/**
	 * Adds a search property that points to some element in the backend database
	 * @param relationNodes
	 * @return
	 * @throws DBException
	 */
	DBFormProperty addSearchProperty(DBRelationNode[] relationNodes, String nodeName) throws DBException;
	
	/**
	 * Returns the DBClass that this form is based on
	 * @return
	 * @throws DBException
	 */
	DBClass getDBClass() throws DBException;
	
	/**
	 * Executes the search defined by this form and returns a DBItemSet containing the query results
	 * @return
	 * @throws DBException
	 */
	DBItemSet getDBItemSet() throws DBException;
	
	/**
	 * Returns the label of this form
	 * @return
	 * @throws DBException
	 */
	String getLabel() throws DBException;
	
	/**
	 * Returns the set of result properties defined for this form
	 * @return
	 * @throws DBException
	 */
	DBFormProperty[] getResultProperties() throws DBException;
	
	/**
	 * Returns the set of search properties defined for this form
	 * @return
	 * @throws DBException
	 */
	DBFormProperty[] getSearchProperties() throws DBException;
}
