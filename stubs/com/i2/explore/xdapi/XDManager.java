/*
 * Stand-in for the Explore XD API (com.i2.explore.xdapi), which belongs to the host product and
 * cannot be had: a plain in-memory Explore database read by XDManager.readConfig.
 */
package com.i2.explore.xdapi;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Vector;

/**
 * Reads the database file and opens connections to its entries.
 * Each line of the file is a kind followed by its fields, separated by '|':
 * <pre>
 * entry|name                                      starts a database
 * user|name|password|group,group
 * uom|name|dimension|factor to the dimension's base unit
 * class|dbname|label|parent dbname|primary key dbname
 * prop|class dbname|dbname|label|type|storage uom, or the pointed class dbname
 * form|class dbname|label|helper form label|prop dbname,prop dbname,...
 * item|object id|class dbname|prop dbname=value|...
 * attach|item object id or class dbname|Graphics item object id
 * command|file type|command
 * </pre>
 * A class without a form line has a default form of all its properties. Attachment files are
 * found under the folder of the file, through the value of their base path alias.
 */
public class XDManager
{
	public static XDConnection createXDConnection(XDConfigEntry entry, String user, String password)
		throws XDException
	{
		XDUser xduser = user == null ? null : (XDUser) entry._users.get(user);
		if (xduser == null || !xduser._password.equals(password))
			throw new XDException("Invalid user name or password");
		return new XDBaseConnection(entry, xduser);
	}

	public static XDConnection createXDConnectionWithAutologin(XDConfigEntry entry, String user)
		throws XDException
	{
		XDUser xduser = user == null ? null : (XDUser) entry._users.get(user);
		if (xduser == null)
			throw new XDException("Unknown user " + user);
		return new XDBaseConnection(entry, xduser);
	}

	public static XDConfigEntry[] readConfig(File file)
		throws XDException
	{
		Vector entries = new Vector();
		XDConfigEntry entry = null;
		int lineNumber = 0;
		try
		{
			BufferedReader in = new BufferedReader(new FileReader(file));
			try
			{
				for (String line = in.readLine(); line != null; line = in.readLine())
				{
					lineNumber++;
					line = line.trim();
					if (line.length() == 0 || line.startsWith("#"))
						continue;
					String[] fields = line.split("\\|", -1);
					if (fields[0].equals("entry"))
					{
						entry = new XDConfigEntry(fields[1], file.getAbsoluteFile().getParentFile());
						entries.add(entry);
					}
					else
						entry.add(fields);
				}
			}
			finally
			{
				in.close();
			}
		}
		catch (XDException e)
		{
			throw new XDException(file + " line " + lineNumber + ": " + e.getMessage());
		}
		catch (Exception e)
		{
			throw new XDException(lineNumber == 0 ? e.toString() : file + " line " + lineNumber + ": " + e);
		}
		return (XDConfigEntry[]) entries.toArray(new XDConfigEntry[entries.size()]);
	}
}
