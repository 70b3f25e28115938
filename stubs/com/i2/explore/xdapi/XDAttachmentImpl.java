/*
 * Stand-in for the Explore XD API (com.i2.explore.xdapi), which belongs to the host product and
 * cannot be had: a plain in-memory Explore database read by XDManager.readConfig.
 */
package com.i2.explore.xdapi;

import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * An attachment: an item of the Graphics class, whose file is found through its base path alias,
 * subdirectory and file name.
 */
public class XDAttachmentImpl extends XDItemImpl implements XDAttachment, XDAnnotation
{
	XDAttachmentImpl(XDItemImpl item)
	{
		super(item, null);
	}

	private File _file()
		throws XDException
	{
		XDAlias base = getBasePath();
		File dir = new File(base == null ? "" : base.getValue());
		if (!dir.isAbsolute())
			dir = new File(_entry._dir, dir.getPath());
		String subdir = getSubdirectory();
		return new File(subdir == null ? dir : new File(dir, subdir), getFileName());
	}

	public XDAlias getBasePath()
		throws XDException
	{
		XDItemImpl alias = _entry.item(valueByLabel("Graphics File Base Path"));
		return alias == null ? null : new XDAlias(alias.valueByLabel("Alias Value"));
	}

	public String getFileName()
		throws XDException
	{
		return valueByLabel("Graphics File Name");
	}

	public String getFileType()
		throws XDException
	{
		return valueByLabel("Graphics Type");
	}

	public void getImageFile(DataOutputStream out)
		throws XDException
	{
		try
		{
			Files.copy(_file().toPath(), out);
		}
		catch (IOException e)
		{
			throw new XDException(e);
		}
	}

	public void getImageFile(File outfile)
		throws XDException
	{
		try
		{
			Files.copy(_file().toPath(), outfile.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		catch (IOException e)
		{
			throw new XDException(e);
		}
	}

	public String getLabel()
		throws XDException
	{
		return valueByLabel("Graphics Title");
	}

	public String getRevision()
		throws XDException
	{
		return valueByLabel("Graphics Version");
	}

	public String getRevisionTimestamp()
		throws XDException
	{
		return valueByLabel("Graphics Revision Timestamp");
	}

	public String getSubdirectory()
		throws XDException
	{
		return valueByLabel("Graphics File Subdirectory");
	}

	public String getURL()
		throws XDException
	{
		return valueByLabel("Graphics URL");
	}
}
