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
	 * @param arg0
	 */
	public DBException(Exception arg0)
	{
		super(arg0);
	}
	public DBException(String msg)
	{
		super(msg);
	}

}
