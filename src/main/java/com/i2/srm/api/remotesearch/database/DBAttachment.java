package com.i2.srm.api.remotesearch.database;

import javax.activation.DataSource;

/**
 * An attachment is a logical item that encapsulates a resource that is associated with a RDMS item
 * It is a special case of the DatasSource interface that can be returned by a DBItem
 */
public interface DBAttachment extends DataSource
{
	/**
	 * Implementers also supply the DataSource methods: getInputStream, getOutputStream,
	 * getContentType and getName.
	 */
	String getBasePath() throws DBException;
	/**
	 * Gets the DatasSource interface that represents this attachment
	 * @return
	 * @throws DBException
	 */
	DataSource getDataSource() throws DBException;

	/**
	 * Gets the attachment filename, without subdirectory path
	 * @return
	 * @throws DBException
	 */
	String getFileName() throws DBException;

	/**
	 * Gets the file type of this attachment
	 * @return
	 * @throws DBException
	 */
	String getFileType() throws DBException;
	
	/**
	 * Gets the label of this attachment
	 * @return
	 * @throws DBException
	 */
	String getLabel() throws DBException;
	
	/**
	 * Gets the ObjectId of the item this attachment is associated with
	 * @return
	 * @throws DBException
	 */
	String getObjectID() throws DBException;

	/**
	 * Returns the revision this attachment has
	 * @return
	 * @throws DBException
	 */
	String getRevision() throws DBException;
	
	/**
	 * Returns the TimeStamp of this revision. Revision timestamps may not be available, 
	 * if the previous revisions are not captured in the database. For backends that only
	 * maintain the most recent revision in the database, i.e. where the full revision history 
	 * is only available through the filesystem of the document store, this method typically 
	 * will not return a revision timestamp. 
	 * @return
	 * @throws DBException
	 */
	String getRevisionTimestamp() throws DBException;

	/**
	 * Returns the subdirectory path of this attachment, excluding filename and revision
	 * @return
	 * @throws DBException
	 */
	String getSubdirectory() throws DBException;
	
	String getURL() throws DBException;
}
