/*
 * Adapts an Explore6 connection to DBConnection: each method casts the wrapped XDConnection to
 * XDBaseConnection, calls it, wraps returned objects as E6Attachment or E6Class, and rethrows
 * failures as DBException. setLocale keeps a per-connection cache of the database's locales, built
 * on first use and reused by every later call on this connection.
 */
package com.i2.srm.api.remotesearch.database.explore6;

import com.i2.explore.xdapi.XDAttachment;
import com.i2.explore.xdapi.XDBaseConnection;
import com.i2.explore.xdapi.XDClass;
import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDForm;
import com.i2.explore.xdapi.XDItem;
import com.i2.explore.xdapi.XDItemSet;
import com.i2.explore.xdapi.XDLocaleInfo;
import com.i2.explore.xdapi.XDObject;
import com.i2.srm.api.remotesearch.database.DBAttachment;
import com.i2.srm.api.remotesearch.database.DBClass;
import com.i2.srm.api.remotesearch.database.DBConnection;
import com.i2.srm.api.remotesearch.database.DBException;

import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;

/**
 * Explore 6 implementation of DBConnection
 */

public class E6Connection implements DBConnection
{
	//
	// Private data members
	//
	// Locale hashtable, of this connection's database
	private Hashtable _xdlocales = null;
	/**
	 * The underlying library connection; code in this package reaches it through getXDConnection.
	 */
	private XDConnection _conn;

	//
	// Constructors
	//
	public E6Connection(XDConnection conn)
	{
		_conn = conn;
	}

	//
	// *** DBConnection methods ***
	//
	public void close()
		throws DBException
	{
		try
		{
			XDBaseConnection.class.cast(_conn).close();
		}
		catch (Exception ex)
		{
			throw new DBException(ex);
		}
	}

	public DBAttachment getDBAttachment(String oid)
		throws DBException
	{
		try
		{
			XDObject obj = XDBaseConnection.class.cast(_conn).getXDObject(oid);
			// The object's metamodel form is cast to an attachment; any other kind fails the cast
			// and becomes a DBException.
			XDAttachment attach = (XDAttachment)obj.getMetamodelXDObject();
			return new E6Attachment(attach);
		}
		catch (Exception ex)
		{
			throw new DBException(ex);
		}
	}

	public DBAttachment[] getDBAttachmentsForItem(String itemoid, boolean includeClassLevel)
		throws DBException
	{
		try
		{
			DBAttachment[] dbattachs = null;

			XDObject obj = XDBaseConnection.class.cast(_conn).getXDObject(itemoid);
			XDAttachment[] xdattachs = obj.getAttachments(includeClassLevel);
			// No attachments gives null, not an empty array, so callers must check for null.
			if (xdattachs != null && xdattachs.length > 0)
			{
				dbattachs = new DBAttachment[xdattachs.length];
				for (int i=0; i<xdattachs.length; i++)
				{
					dbattachs[i] = new E6Attachment(xdattachs[i]);
				}
			}
			return dbattachs;
		}
		catch (Exception ex)
		{
			throw new DBException(ex);
		}
	}

	public DBClass getDBClass(String classDBName)
		throws DBException
	{
		try
		{
			XDClass xdclass = XDBaseConnection.class.cast(_conn).getXDClassByDBName(classDBName);
			if (xdclass == null)
				return null;
			else
				return new E6Class(xdclass);
		}
		catch (Exception ex)
		{
			throw new DBException(ex);
		}
	}

	public Locale getLocale()
		throws DBException
	{
		try
		{
			XDLocaleInfo xdlocale = XDBaseConnection.class.cast(_conn).getXDLocaleInfo();
			return xdlocale.getLocale();
		}
		catch (Exception ex)
		{
			throw new DBException(ex);
		}
	}

	/**
	 * Package-private, so only classes in this package can reach the raw library connection.
	 */
	XDConnection getXDConnection()
	{
		return _conn;
	}

	public boolean isOpen()
		throws DBException
	{
		try
		{
			return XDBaseConnection.class.cast(_conn).isConnected();
		}
		catch (Exception ex)
		{
			throw new DBException(ex);
		}
	}

	public void setLocale(Locale locale)
		throws DBException
	{
		try
		{
			// Get the list of XDLocales (Locale IDs)
			if (_xdlocales == null)
			{
				// Locales are read as items of the class with DB name S_LOC_CLASS, through its
				// default form's item set.
				XDClass xdc = XDBaseConnection.class.cast(_conn).getXDClassByDBName("S_LOC_CLASS");
				XDForm xdf = xdc.getDefaultXDForm();
				XDItemSet xdis = xdf.getXDItemSet();
				_xdlocales = new Hashtable();
				for (Enumeration enumeration = xdis.allItems(); enumeration.hasMoreElements(); )
				{
					// Loop through the list of all locales
					XDItem xdi = (XDItem)enumeration.nextElement();
					XDLocaleInfo xdl = (XDLocaleInfo)xdi.getMetamodelXDObject();
					// Keys are Locale objects, so lookups need an exact match of language, country
					// and variant: en_US does not find an entry stored as en.
					_xdlocales.put(xdl.getLocale(), xdl);
				}
			}
		}
		catch (Exception ex)
		{
			throw new DBException(ex);
		}

		// By this point the table exists, because building it either succeeded or threw; only a
		// lookup miss is reported with its own message.
		XDLocaleInfo xdlocale = (XDLocaleInfo)_xdlocales.get(locale);
		if (xdlocale == null)
		{
			Object[] args = new Object[]{locale.toString()};
			String msg = MessageFormat.format("Cannot find Locale {0} in database.", args);
			throw new DBException(msg);
		}
		// Only a locale found in the table is applied, so the connection's locale stays as it was
		// when the lookup fails.
		XDBaseConnection.class.cast(_conn).setXDLocaleInfo(xdlocale);
	}
}
