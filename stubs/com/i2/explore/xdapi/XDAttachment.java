/*
 * Stand-in for the Explore XD API (com.i2.explore.xdapi), which belongs to the host product and
 * cannot be had: a plain in-memory Explore database read by XDManager.readConfig.
 */
package com.i2.explore.xdapi;

import java.io.DataOutputStream;
import java.io.File;

public interface XDAttachment extends XDObject
{
	XDAlias getBasePath() throws XDException;

	String getFileName() throws XDException;

	String getFileType() throws XDException;

	void getImageFile(DataOutputStream out) throws XDException;

	void getImageFile(File outfile) throws XDException;

	String getRevision() throws XDException;

	String getRevisionTimestamp() throws XDException;

	String getSubdirectory() throws XDException;

	String getURL() throws XDException;
}
