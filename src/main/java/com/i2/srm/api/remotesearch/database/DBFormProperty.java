package com.i2.srm.api.remotesearch.database;

/**
 * Form properties represent properties that can be searched or returned in the result.
 */
public interface DBFormProperty
{
	//***************************************************************************************************************//
	// Symbols
	//***************************************************************************************************************//
	
	/**
	 * No sort order
	 */
	int	SORT_NONE = 0;
	/**
	 * Ascending sort order
	 */
	int	SORT_ASCENDING  = 1;
	/**
	 * Descending sort order
	 */
	int	SORT_DESCENDING = 2;
	/**
	 * Does not tokenize
	 */
	int	TOKENIZE_NONE = 0;
	/**
	 * Tokenizes using AND
	 */
	int	TOKENIZE_AND  = 1;
	/**
	 * Tokenizes using OR
	 */
	int	TOKENIZE_OR   = 2;

	//***************************************************************************************************************//
	// Instance methods
	//***************************************************************************************************************//
	
	/**
	 * Returns the name of this property in the backend database
	 * @return
	 * @throws DBException
	 */
	String getDBName() throws DBException;
	/**
	 * Returns the list of DBRelations defining the path to the value of this property in the backend database
	 * @return
	 * @throws DBException
	 */
	DBRelationNode[] getRelationNodes() throws DBException;
    /**
     * Returns the direction of the sort (if any)
     * @return sort direction
     * @throws DBException
     */
    int getSortDirection() throws DBException;
	/** 
	 * Returns the sort order
	 * @return sort order
	 * @throws DBException
	 */
	int getSortOrder() throws DBException;
	/**
	 * Returns the unit of measure used for storage of the property in the backend database
	 * @return storage unit of measure name
	 * @throws DBException
	 */
	String getStorageUOMName() throws DBException;
	/**
	 * Returns a string that represents the value of the property. If the property is typed, the string value of the property is its shown value
	 * @return
	 * @throws DBException
	 */
	String getStringValue() throws DBException;
	/**
	 * If the property has a tokenizable (string) value, this method returns the tokenization mode for that property
	 * @return
	 * @throws DBException
	 */
	int getTokenizeOption() throws DBException;
	/**
	 * Used to indicate whether wildcard searches will be automatically appended to the expression value. 
	 * Wildcard searching only has a useful purpose for tokenizable properties	 
	 * @return
	 * @throws DBException
	 */
	boolean isAutoWildCard() throws DBException;
	/**
	 * Indicates if this property is a pointer in the backend database
	 * @return
	 * @throws DBException
	 */
	boolean isPointer() throws DBException;
	/**
	 * Indicates if this property has a value.
	 * 
	 * @return true is this property is not EMPTY, false otherwise
	 * @throws DBException
	 */
	boolean isValueSet() throws DBException;
	
	/**
	 * Takes the same relation path and node name pair that DBForm.addResultProperty and
	 * addSearchProperty accept. DBRelationNode.equals compares path elements by class name,
	 * property name and direction.
	 */
	boolean matches(DBRelationNode[] relationNodes, String nodeName) throws DBException;

	/**
	 * Sets whether wildcard searches will be automatically appended to the expression value
	 * @param autoWildCard
	 * @throws DBException
	 */
	void setAutoWildCard(boolean autoWildCard) throws DBException;

	/**
	 * Sets the direction (if any) for sorting this property
	 * @param sortDirection 
	 * @param sortOrder the sort order 
	 * @throws DBException
	 */
	void setSort(int sortDirection, int sortOrder) throws DBException;

	/**
	 * Assigns a value to this property
	 * @param stringValue
	 * @throws DBException
	 */
	void setStringValue(String uomdbname, String stringValue) throws DBException;
	/**
	 * If this is a string property, this method tells if and how to tokenize the string value
	 * @param tokenizeOption
	 * @throws DBException
	 */
	void setTokenizeOption(int tokenizeOption) throws DBException;
}
