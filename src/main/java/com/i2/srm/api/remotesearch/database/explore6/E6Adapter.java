/*
 * Reads an Explore6 configuration file named in a key=value config string, then opens Explore6
 * connections with the selected entry. configure must run first: it stores the chosen
 * XDConfigEntry in _cfg, and both connection factories return null while _cfg is still unset. Each
 * connection is wrapped in an E6Connection, and any library failure is rethrown as DBException.
 */
package com.i2.srm.api.remotesearch.database.explore6;

import com.i2.explore.xdapi.XDConfigEntry;
import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDManager;
import com.i2.srm.api.remotesearch.common.RSLogging;
import com.i2.srm.api.remotesearch.common.RSUtility;
import com.i2.srm.api.remotesearch.database.DBAdapter;
import com.i2.srm.api.remotesearch.database.DBConnection;
import com.i2.srm.api.remotesearch.database.DBException;

import java.io.File;

/**
 * A database adapter for the Explore6 implementation.
 */
public class E6Adapter implements DBAdapter
{
	//
	// Private data members
	//
	private static final String PARAM_FILE = "file";
	private static final String PARAM_ENTRY = "entrynum";
	/**
	 * Entry picked by configure; null until configure succeeds.
	 */
	private XDConfigEntry _cfg = null;

	//
	// Constructors
	//
	public E6Adapter()
	{
		super();
	}


	//
	// *** DBAdapter methods ***
	//
	public void configure(String config)
		throws DBException
	{
		RSLogging.logDebug("Configuring the database, config string = " + config);

		config = config.trim();
		int len = config.length();
		// A trailing double quote is dropped only by shortening len, which then bounds whichever
		// value runs to the end of the string.
		if (config.charAt(len-1) == '\"')
			len--;
		// Get the CFG file name from "{file}"
		int fstart = config.indexOf(PARAM_FILE);
		if (fstart < 0)
			throw new DBException("No config file specified.");
		int fequals = config.indexOf('=', fstart);
		// A value ends at the next ';' or at len; e.g. 'file=a.cfg;entrynum=2"' gives filename
		// 'a.cfg' and, below, entry text '2'.
		int fend = config.indexOf(';', fequals);
		if (fend < 0)
			fend = len;
		String filename = config.substring(fequals+1, fend);


		filename = filename.trim();
		RSLogging.logInfo("Database config file = " + filename);
		int entry = 0;		// 0 is default value

		// get the config entry number from "{entrynum}"
		int estart = config.indexOf(PARAM_ENTRY);
		if (estart >= 0)
		{
			int eequals = config.indexOf('=', estart);
			int eend = config.indexOf(';', eequals);
			if (eend < 0)
				eend = len;
			String sentry = config.substring(eequals+1, eend);
			entry = RSUtility.intValue(sentry);
		}
		
		RSLogging.logInfo("Database config entry = " + entry);

		File file = new File(filename);
		try
		{
			XDConfigEntry[] cfgs = XDManager.readConfig(file);
			// An entry index outside the array, like a read failure, is caught below and becomes a
			// DBException.
			_cfg = cfgs[entry];
		}
		catch (Exception e)
		{
			RSLogging.logError("Error reading config file " + e);
			throw new DBException(e);
		}

		RSLogging.logInfo("Using database config " + _cfg);
	}

	public DBConnection createDBConnection(String user,
	                                       String password)
		throws DBException
	{
		try
		{
			if (_cfg != null)
			{
				XDConnection xdconn = XDManager.createXDConnection(_cfg, user, password);
				return new E6Connection(xdconn);
			}
		}
		catch (Exception e)
		{
			throw new DBException(e);
		}
		return null;
	}

	public DBConnection createDBConnectionWithAutologin(String user)
		throws DBException
	{
		try
		{
			if (_cfg != null)
			{
				XDConnection xdconn = XDManager.createXDConnectionWithAutologin(_cfg, user);
				return new E6Connection(xdconn);
			}
		}
		catch (Exception e)
		{
			throw new DBException(e);
		}

		return null;
	}

	public boolean isLocaleSpecific()
	{
		return true;
	}

}
