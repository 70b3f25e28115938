/*
 * Stand-in for the Explore XD API (com.i2.explore.xdapi), which belongs to the host product and
 * cannot be had: a plain in-memory Explore database read by XDManager.readConfig.
 */
package com.i2.explore.xdapi;

/**
 * A command of the local system that opens files of one type.
 */
public class XDSystemCommand
{
	private String _fileType;
	private String _command;

	XDSystemCommand(String fileType, String command)
	{
		_fileType = fileType.length() == 0 ? null : fileType;
		_command = command;
	}

	public String getCommand()
	{
		return _command;
	}

	public String getFileType()
	{
		return _fileType;
	}
}
