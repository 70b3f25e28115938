package com.i2.srm.api.remotesearch.database;

import com.i2.srm.api.remotesearch.common.RSException;

/**
 * The generic exception for this api.
 */

public class DBException extends RSException
{
	/**
	 * Constructor for DBException.
	 * 
	 * @param e
	 */
	public DBException(Exception e)
	{
		// Keeps e's message, and printStackTrace shows e's trace.
		super(e);
	}
	public DBException(String msg)
	{
		super(msg);
	}

}
