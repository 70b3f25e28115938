package com.i2.srm.api.remotesearch.database;

/**
 * Represents a relationship from one class to another back end database.
 */
public class DBRelationNode
{
	/**
	 * The constructor stores any int; it does not check that direction is one of these two values.
	 */
	public static final int DIRECTION_INCOMING = 1;
	public static final int DIRECTION_OUTGOING = 2;
	/**
	 * Construct a DBRelationNode.
	 * @param classDBName
	 * @param propDBName
	 * @param direction
	 */
	public DBRelationNode(String classDBName,String propDBName,int direction)
	{
		_classDBName	= classDBName;
		_propDBName		= propDBName;
		_direction		= direction;
	}
	/**
	 * Checks if given DBRelationNode is equal to current DBRelationNode
	 * @param relnode the reference node to campare with
	 * @return true if this node is equal to relnode
	 */
	public boolean equals(DBRelationNode relnode)
	{
		// This takes a DBRelationNode, so it overloads Object.equals; collections and calls with
		// an Object-typed argument still compare by identity. Null names or a null relnode throw
		// NullPointerException.
		if (_classDBName.equals(relnode.getClassDBName()) && _propDBName.equals(relnode.getPropertyDBName()) 
			&& _direction == relnode.getDirection())
			return true;
		else
			return false;
	}
	/**
	 * Get the DS name of this class
	 * @return DS name of class
	 */
	public String getClassDBName()
	{
		return _classDBName;
	}
	/**
	 * Get the direction of the relation node
	 * @return DBRelationNode.DIRECTION_INCOMING or DBRelationNode.DIRECTION_OUTGOING
	 */
	public int getDirection()
	{
		return _direction;
	}
	/** 
	 * Returns the name of the property in the back end database
	 * @return property name
	 */
	public String getPropertyDBName()
	{
		return _propDBName;
	}
	
	private String	_classDBName;
    private String	_propDBName;
	private int		_direction;
}
