/*
 * Exposes an Explore6 attachment through DBAttachment by delegating metadata getters to the
 * wrapped XDAttachment and turning its failures into DBException. Content is served as a
 * DataSource: getDataSource writes the attachment to a temporary file once, caches it in _tempFile
 * and returns this object, after which getInputStream reads that file. finalize deletes the file
 * when the object is collected, and writing is refused.
 */
package com.i2.srm.api.remotesearch.database.explore6;

import com.i2.explore.xdapi.XDAlias;
import com.i2.explore.xdapi.XDAnnotation;
import com.i2.explore.xdapi.XDAttachment;
import com.i2.srm.api.remotesearch.common.RSLogging;
import com.i2.srm.api.remotesearch.database.DBAdapterManager;
import com.i2.srm.api.remotesearch.database.DBAttachment;
import com.i2.srm.api.remotesearch.database.DBException;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.activation.DataSource;

/**
 * Explore6 implementation of DBAttachment
 */
public class E6Attachment implements DBAttachment
{
	//
	// Private data members
	//
	private XDAttachment _xdattachment;
	/**
	 * Temporary copy of the attachment content; null until getDataSource first runs, then reused
	 * by every later call.
	 */
	private File _tempFile;

	//
	// Constructors
	//
	public E6Attachment(XDAttachment xdattachment)
		throws DBException
	{
		_xdattachment = xdattachment;
	}

	//
	// Private methods
	//
	private File _createTempFile()
		throws Exception
	{
		String name = "f" + System.currentTimeMillis();

		File tempdir = DBAdapterManager.getTempDir();
		if (tempdir == null)
			throw new DBException("Temporary directory is not specified, " +
				"cannot create file");

		// createTempFile adds its own unique characters between the 'f'-plus-milliseconds prefix
		// and the file-type suffix, so two files made in the same millisecond still differ.
		File f = File.createTempFile(name, "." + _xdattachment.getFileType(), tempdir);
		RSLogging.logDebug("Creating temporary file " + f.getAbsolutePath());
		try (DataOutputStream out = new DataOutputStream(new FileOutputStream(f)))
		{
			// The library writes the content into the stream; try-with-resources closes the stream
			// even when this throws.
			_xdattachment.getImageFile(out);
			out.flush();
		}
		return f;
	}

	public void finalize()
	{
		try
		{
			if (_tempFile != null)
			{
				RSLogging.logDebug("Deleting temp file = " + _tempFile.getAbsolutePath());
				_tempFile.delete();
			}
		}
		catch (Exception ex)
		{
			RSLogging.logError("Exception in DBAttachment.finalize(): " + ex);
		}
	}

	//
	// *** DBAttachment methods ***
	//
	public String getBasePath()
		throws DBException
	{
		try
		{
			String retval = null;
			XDAlias alias = _xdattachment.getBasePath();
			if (alias != null)
				retval = alias.getValue();
			return retval;
		}
		catch (Exception ex)
		{
			throw new DBException(ex);
		}
	}

	public String getContentType()
	{
		// Every attachment is reported as generic binary, whatever getFileType returns.
		return "application/octet-stream";
	}

	public DataSource getDataSource()
		throws DBException
	{
		try
		{
			// The file is made at most once per object, so later calls return without touching the
			// library.
			if (_tempFile == null)
			{
				_tempFile = _createTempFile();
			}

			return this;
		}
		catch (Exception ex)
		{
			throw new DBException(ex);
		}
	}

	public String getFileName()
		throws DBException
	{
		try
		{
			return _xdattachment.getFileName();
		}
		catch (Exception ex)
		{
			throw new DBException(ex);
		}
	}

	public String getFileType()
		throws DBException
	{
		try
		{
			return _xdattachment.getFileType();
		}
		catch (Exception ex)
		{
			throw new DBException(ex);
		}
	}


		public InputStream getInputStream()
			throws IOException
		{
			// Needs getDataSource to have been called first; otherwise _tempFile is null and no
			// stream can be opened.
			return new FileInputStream(_tempFile);
		}

		public String getLabel()
			throws DBException
		{
			try
			{
				// Only annotation-typed attachments have a label; any other type fails the cast
				// and surfaces as DBException.
				return ((XDAnnotation)_xdattachment).getLabel();
			}
			catch (Exception ex)
			{
				throw new DBException(ex);
			}
		}

		public String getName()
		{
			return null;
		}

		public OutputStream getOutputStream()
			throws IOException
		{
			// Attachments are read-only through this DataSource, so every write attempt fails.
			throw new IOException("Cannot write to DBAttachment");
		}

		public String getObjectID()
			throws DBException
		{
			try
			{
				return _xdattachment.getObjectID();
			}
			catch (Exception ex)
			{
				throw new DBException(ex);
			}
		}

		public String getRevision()
			throws DBException
		{
			try
			{
				return _xdattachment.getRevision();
			}
			catch (Exception ex)
			{
				throw new DBException(ex);
			}
		}

		public String getRevisionTimestamp()
			throws DBException
		{
			try
			{
				return _xdattachment.getRevisionTimestamp();
			}
			catch (Exception ex)
			{
				throw new DBException(ex);
			}
		}

		public String getSubdirectory()
			throws DBException
		{
			try
			{
				return _xdattachment.getSubdirectory();
			}
			catch (Exception ex)
			{
				throw new DBException(ex);
			}
		}

		public String getURL()
			throws DBException
		{
			try
			{
				return _xdattachment.getURL();
			}
			catch (Exception ex)
			{
				throw new DBException(ex);
			}
		}
}
