package com.i2.srm.api.remotesearch.database;

import com.i2.srm.api.remotesearch.common.RSLogging;

import java.io.File;

/**
 * Provides access to the database adapter. The adapter is the object
 * that lets Remote Search talk to the back end database. By default the
 * Explore 6 adapter is used; another adapter class can be configured with
 * setAdapterClassName.
 */
public class DBAdapterManager
{
	/**
	 * Null until setTempDir succeeds, so getTempDir returns null before that.
	 */
	private static File _tempDir;
	private static String _adapterClassName = "com.i2.srm.api.remotesearch.database.explore6.E6Adapter";

	/**
	 * Returns a new instance of the configured adapter.
	 * 
	 * @return the adapter instance
	 * @throws DBException if the adapter class cannot be loaded or instantiated
	 */

	public static DBAdapter getDBAdapter() throws DBException
	{
		try
		{
			RSLogging.logDebug("Getting adapter " + _adapterClassName);
			// Loaded by name on each call, so every call returns a new adapter instance.
			Class adapterClass = Class.forName(_adapterClassName);
			return (DBAdapter) adapterClass.newInstance();
		} catch (Exception e)
		{
			// Loading, instantiation and cast failures are all wrapped, so callers only see
			// DBException.
			throw new DBException(e);
		}
	}

	/**
	 * @return the TEMP directory
	 */
	public static File getTempDir()
	{
	    return _tempDir;
	}

	/**
	 * Sets the name of the adapter class that should be used to access the back
	 * end. The name has to be used in a Class.forName() call to instantiate it.
	 * Use of this method will override the build-in adapter. If no classname is
	 * given, the build-in adapter will be used.
	 * 
	 * @param classname
	 *            full qualified class name
	 */
	public static void setAdapterClassName(String classname)
	{
		// Null or empty names are ignored; the current class stays rather than reverting to the
		// default.
		if (classname != null && !classname.equals(""))
		{
			_adapterClassName = classname;
		}
	}

	/**
	 * Sets the 'TEMP' directory for this agent. 'TEMP' will be used to decide
	 * the location where attachments are cached for download
	 * 
	 * @param tempDirName the name of the 'TEMP' directory.
	 * @throws DBException if the provided directory is not valid
	 */
	public static void setTempDir(String tempDirName) throws DBException
	{
		try
		{
			File tempDir = new File(tempDirName);
			// mkdirs also creates missing parent directories.
			if (!tempDir.exists())
			{
				if (!tempDir.mkdirs())
				{
					throw new DBException("Could not create temporary directory" + tempDir.getAbsolutePath());
				}
			}
			if (!tempDir.canWrite())
			{
				throw new DBException("Cannot write to temporary directory " + tempDir.getAbsolutePath());
			}
			// Assigned only once the directory exists and is writable; on failure the previous
			// value stays.
			_tempDir = tempDir;
			RSLogging.logInfo("Temporary directory is " + _tempDir.getAbsolutePath());
		} catch (Exception e)
		{
			// Every failure, including the DBExceptions above and a null name, is wrapped again
			// here.
			throw new DBException(e);
		}
	}
}
