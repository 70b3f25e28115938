package com.i2.srm.api.remotesearch.clientimpl;

import com.i2.explore.xdapi.XDAlias;
import com.i2.explore.xdapi.XDAttachment;
import com.i2.explore.xdapi.XDAttachmentStatusENC;
import com.i2.explore.xdapi.XDBaseConnection;
import com.i2.explore.xdapi.XDClass;
import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDForm;
import com.i2.explore.xdapi.XDFormOptions;
import com.i2.explore.xdapi.XDFormProperty;
import com.i2.explore.xdapi.XDGroup;
import com.i2.explore.xdapi.XDItem;
import com.i2.explore.xdapi.XDItemSet;
import com.i2.explore.xdapi.XDNote;
import com.i2.explore.xdapi.XDObject;
import com.i2.explore.xdapi.XDSystemCommand;
import com.i2.explore.xdapi.XDUser;
import com.i2.srm.api.remotesearch.client.RXAttachment;
import com.i2.srm.api.remotesearch.client.RXConnection;
import com.i2.srm.api.remotesearch.client.RXException;
import com.i2.srm.api.remotesearch.common.RSLogging;
import com.i2.srm.api.remotesearch.protocol.AttachmentFileRequest;
import com.i2.srm.api.remotesearch.protocol.AttachmentFileResponse;
import com.i2.srm.api.remotesearch.protocol.XMLAttachment;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Represents an attachment received from a remote connection, built from
 * its XML description. Most operations that would modify or navigate the
 * attachment are not available and throw an exception.
 */
public class RXAttachmentImpl
        implements RXAttachment
{
    //------------------------------------------------------------------------------------------------------//
    // Data members
    //------------------------------------------------------------------------------------------------------//

    /** RX connection used by this attachment */
    private RXConnection _rxconn;
    /** ID of this attachment */
    private String _objectID;
    /** Label of this attachment */
    private String _label;
    /** Base path of this attachment */
    private String _basepath;
    /** Subdirectory of this attachment */
    private String _subdirectory;
    /** File name of this attachment */
    private String _filename;
    /** This attachment's file type */
    private String _filetype;
    /** This attachment's URL. Null if it is not an URL */
    private String _url;
    /** This attachment's version (revision) */
    private String _revision;
    /** This attachment's revision timestamp */
    private String _revisionTimestamp;

    //------------------------------------------------------------------------------------------------------//
    // Constructors and finalize
    //------------------------------------------------------------------------------------------------------//
    /**
     * Constructs a new RXAttachment wrapper for the given connection using
     * an XML description of it.
     *
     * @param rxconn RX connection that originated the operation
     * @param xmlattachment XML attachment descriptor
     *
     * @exception XDException If the XML descriptor can't be read
     */
    public RXAttachmentImpl
    (
        RXConnection rxconn,
        XMLAttachment xmlattachment
    )
            throws XDException
    {
        super();
        try
        {
            // Any failure while reading the descriptor, including a null xmlattachment, leaves as
            // an RXException carrying the cause. The connection is stored without a check.
            _rxconn = rxconn;
            _objectID = xmlattachment.getObjectID ();
            _label = xmlattachment.getLabel ();
            _basepath = xmlattachment.getBasePath ();
            _subdirectory = xmlattachment.getSubdirectory ();
            _filename = xmlattachment.getFileName ();
            _filetype = xmlattachment.getFileType ();
            _revision = xmlattachment.getRevision ();
            _revisionTimestamp = xmlattachment.getRevisionTimestamp ();
            // A null URL marks a non-URL attachment, which createXDAttachment refuses.
            _url = xmlattachment.getURL ();
        }
        catch (Exception e)
        {
            throw new RXException (e);
        }
    }

    //------------------------------------------------------------------------------------------------------//
    // Private methods
    //------------------------------------------------------------------------------------------------------//
    /**
     * Creates the name of the local basepath alias to be used in this
     * attachment, made unique by the current time.
     *
     * @return A String with the alias name.
     */
    private String _createBasePathAliasName
    ()
    {
        // Uniqueness rests on the millisecond clock, so two aliases created within the same
        // millisecond get the same name.
        return new StringBuffer ("REMOTE BASE PATH ALIAS ").append (System.currentTimeMillis ()).toString ();
    }

    /**
     * Creates a label for this object in the local database, using the
     * label of the remote attachment and the label of the connection's
     * config entry.
     *
     * @return A String with the label.
     */
    private String _createLocalLabel
    ()
    {
        // String.valueOf turns a null label into "null", so the result is never null. A null
        // connection fails here with a NullPointerException.
        return new StringBuffer (String.valueOf (_label))
                .append (" {").append (_rxconn.getConfigLabel ()).append ("}").toString ();
    }

    /**
     * Writes the contents of the attachment to the given OutputStream.
     * It doesn't close the stream. It has to be closed by the caller.
     *
     * @param out An OutputStream where the data will be written to.
     */
    private void _getImageFile
    (
        OutputStream out
    ) throws Exception
    {
        AttachmentFileRequest req = new AttachmentFileRequest (_objectID);
        // doRequestResponse is package-private on RXConnectionImpl, so the connection must be that
        // class; any other RXConnection fails this cast.
        RXConnectionImpl rxconn = (RXConnectionImpl)_rxconn;
        // The reply must be an AttachmentFileResponse. Any other type fails the cast, which both
        // public callers wrap in RXException.
        AttachmentFileResponse res = (AttachmentFileResponse)rxconn.doRequestResponse (req);
        res.getFileData (out);
        // Flushes so that all data has been handed to the caller's stream before returning.
        // Closing the stream stays with the caller.
        out.flush ();
    }

    //------------------------------------------------------------------------------------------------------//
    // Public methods
    //------------------------------------------------------------------------------------------------------//

    /**
     * Attaches this attachment to a class. This is an invalid operation on
     * a remote attachment.
     *
     * @param xdclass
     *            An XDAPI class to attach the attachment to.
     *
     * @return Never returns normally.
     *
     * @exception RXException
     *            Always, since this is an invalid operation.
     */
    public XDAttachment attachToXDClass
    (
        XDClass xdclass
    ) throws XDException
    {
        throw new RXException (RXStrings.E_INVALID_OPERATION);
    }

    /**
     * Attaches this attachment to an object as a shared attachment. This is
     * an invalid operation on a remote attachment.
     *
     * @param xdobject
     *            An XDAPI object <i>xdobject</i> to attach to the attachment.
     *
     * @return Never returns normally.
     *
     * @exception RXException
     *            Always, since this is an invalid operation.
     */
    public XDAttachment attachToXDObject
    (
        XDObject     xdobject
    ) throws XDException
    {
        // The default is shared, matching isShared; this overload throws through the other one.
        return attachToXDObject (xdobject, true);
    }

    /**
     * Attaches this attachment to an object. This is an invalid operation on
     * a remote attachment.
     *
     * @param xdobject
     *            An XDAPI object <i>xdobject</i> to attach to the attachment.
     * @param shared
     *            Whether the attachment would be shared.
     *
     * @return Never returns normally.
     *
     * @exception RXException
     *            Always, since this is an invalid operation.
     */
    public XDAttachment attachToXDObject
    (
        XDObject xdobject,
        boolean shared
    ) throws XDException
    {
        throw new RXException (RXStrings.E_INVALID_OPERATION);
    }

    /**
     * Checks for an image file that physically already exists. <b>Not
     * Implemented</b>.
     *
     * @return Never returns normally.
     *
     * @exception RXException
     *            Always, since this method is not implemented.
     */
    public boolean checkImageFile
    () throws XDException
    {
        throw new RXException (RXStrings.E_NOT_IMPLEMENTED);
    }

    /**
     * Checks in an attachment. <b>Not Implemented</b>.
     *
     * @return Never returns normally.
     *
     * @exception RXException
     *            Always, since this method is not implemented.
     */
    public XDAttachment checkIn
    () throws XDException
    {
        throw new RXException (RXStrings.E_NOT_IMPLEMENTED);
    }

    /**
     * Checks out an attachment. <b>Not Implemented</b>.
     *
     * @return Never returns normally.
     *
     * @exception RXException
     *            Always, since this method is not implemented.
     */
    public XDAttachment checkOut
    () throws XDException
    {
        throw new RXException (RXStrings.E_NOT_IMPLEMENTED);
    }

    /**
     * Creates a new note to be inserted into this object. This is an invalid
     * operation on a remote attachment.
     *
     * @return Never returns normally.
     *
     * @exception RXException
     *            Always, since this is an invalid operation.
     */
    public XDNote createNewXDNote
    () throws XDException
    {
        throw new RXException (RXStrings.E_INVALID_OPERATION);
    }

    /**
     * Creates a new, persistent attachment in the local database,
     * based on the remote one, or reuses a matching one that is already
     * there.
     *
     * @param xdconn The local connection to use to create this attachment.
     *
     * @return The attachment in the local environment.
     *
     * @throws XDException if this attachment is not an URL or a local
     *         edit fails.
     */
    public XDAttachment createXDAttachment
    (
        XDConnection xdconn
    ) throws XDException
    {
        boolean found = false;

        // Only attachments that carry a URL can be copied. The check comes before any lookup or
        // edit, so a non-URL attachment leaves the local database untouched.
        if (_url == null)
        {
            throw new RXException.AttachmentIsNotURLException ();
        }

        // The local label is never null (see _createLocalLabel). For example, remote label "Pump"
        // on config "Site A" gives "Pump {Site A}", which is the title matched below. Because the
        // config label is part of the title, the same remote attachment reached through two config
        // entries gets two local rows.
        String localLabel = _createLocalLabel ();
        RSLogging.logDebug (new StringBuffer ("Attachment label is ").append (localLabel).toString ());

        // We have to find or insert a row in the Graphics class and return an attachment
        // for it, using the properties of the remote attachment:
        // - Label
        // - Basepath: we have here the real value, not an alias
        // - Subdirectory
        // - Filename
        // - Filetype
        // - Version
        // For the base path we use an alias whose value is the retrieved base path.
        XDClass graphics = ((XDBaseConnection)xdconn).getXDClassByLabel ("Graphics");
        XDForm graphicsForm = graphics.getDefaultXDForm ();
        XDItemSet graphicsItemSet = graphicsForm.getXDItemSet ();

        // Query for the local Graphics row, by label, filetype and version
        XDFormProperty propGraphicsTitle = graphicsForm.getXDFormPropertyByLabel ("Graphics Title");
        XDFormProperty propGraphicsType = graphicsForm.getXDFormPropertyByLabel ("Graphics Type");
        XDFormProperty propGraphicsVersion = graphicsForm.getXDFormPropertyByLabel ("Graphics Version");
        XDFormProperty propGraphicsBasepath = graphicsForm.getXDFormPropertyByLabel ("Graphics File Base Path");

        // These literal values are the query criteria for 338. A null file type or revision is
        // skipped, so that property does not narrow the query and a row with any type or version
        // can match.
        if (localLabel != null)
        {
            propGraphicsTitle.setLiteralStringValue (localLabel);
        }
        if (_filetype != null)
        {
            propGraphicsType.setLiteralStringValue (_filetype);
        }
        if (_revision != null)
        {
            propGraphicsVersion.setLiteralStringValue (_revision);
        }

        XDItem graphicsItem;
        // With several matches the first row returned is reused. With none, a new row is appended.
        int count = graphicsItemSet.executeQuery ();

        if (count != 0)
        {
            RSLogging.logDebug ("RXAttachment.createXDAttachment(): found attachment in local database");
            found = true;
            graphicsItem = graphicsItemSet.getXDItem (0);
        }
        else
        {
            RSLogging.logDebug ("RXAttachment.createXDAttachment(): creating graphics XDItem");
            // The new row gets the same title, type and version that the query used, so once it is
            // saved a later call with the same data finds it. A null type or revision is stored as
            // given.
            int index = graphicsItemSet.insertRowAtEnd ();
            graphicsItem = graphicsItemSet.getXDItem (index);
            graphicsItem.setStringValue (propGraphicsTitle, localLabel);
            graphicsItem.setStringValue (propGraphicsType, _filetype);
            graphicsItem.setStringValue (propGraphicsVersion, _revision);
        }

        // Now we fetch from Alias Variables the alias used by an existing graphics row
        // for its base path, or create a new one.
        XDClass aliases = ((XDBaseConnection)xdconn).getXDClassByLabel ("Alias Variables");
        XDForm aliasesForm = aliases.getDefaultXDForm ();
        XDFormProperty propAliasName = aliasesForm.getXDFormPropertyByLabel ("Alias Name");
        XDFormProperty propAliasValue = aliasesForm.getXDFormPropertyByLabel ("Alias Value");
        XDItemSet aliasesItemSet = aliasesForm.getXDItemSet ();
        XDItem aliasItem = null;

        // An existing Graphics row matched. Its base path pointer leads to an alias row, and the
        // Alias Name is read through the pointed primary key.
        if (found)
        {
            // Get the basepath alias name associated to the graphics file
            XDFormProperty propBasepathName = (XDFormProperty)propGraphicsBasepath.getPointedPrimaryKeyByLabel ("Alias Name");
            String basepathAlias = graphicsItem.getStringValue (propBasepathName);

            if (basepathAlias != null)
            {
                propAliasName.setLiteralStringValue (basepathAlias);
            }

            // a graphics row without an alias, or whose alias is gone, gets a new one below
            found = basepathAlias != null && aliasesItemSet.executeQuery () != 0;
            if (found)
            {
                aliasItem = aliasesItemSet.getXDItem (0);
            }
        }
        // Reached for a new Graphics row, and for an existing one whose alias is missing or
        // unnamed.
        if (found == false)
        {
            RSLogging.logDebug ("RXAttachment.createXDAttachment(): creating basepath alias XDItem");
            int index = aliasesItemSet.insertRowAtEnd ();
            aliasItem = aliasesItemSet.getXDItem (index);
            aliasItem.setStringValue (propAliasName, _createBasePathAliasName ());
        }
        // This runs for both reused and new alias rows, so the stored value always becomes the
        // remote base path. A reused alias is overwritten, which changes it for every Graphics row
        // that points to that alias.
        aliasItem.setStringValue (propAliasValue, _basepath);
        // The alias is saved first. If this save fails, the method throws before the Graphics row
        // is saved, so a newly inserted Graphics row is not stored.
        boolean editStatus = aliasItem.executeEdit ();
        if (editStatus == false)
        {
            throw aliasItem.getEditXDException();
        }

        RSLogging.logDebug ("RXAttachment.createXDAttachment(): saved the basepath alias XDItem");

        // Now we have to fill the basepath pointer on the graphic.
        if (found == false)
        {
            graphicsItem.setPointerValue (propGraphicsBasepath, aliasItem);
        }

        // The subdirectory can be imported without any concern, since it is just a literal string
        XDFormProperty propGraphicsSubdir = graphicsForm.getXDFormPropertyByLabel ("Graphics File Subdirectory");
        // Subdirectory and file name are written on both paths, so a reused row takes the remote
        // values.
        graphicsItem.setStringValue (propGraphicsSubdir, _subdirectory);

        // Set the file name
        XDFormProperty propGraphicsFileName = graphicsForm.getXDFormPropertyByLabel ("Graphics File Name");
        graphicsItem.setStringValue (propGraphicsFileName, _filename);

        // Now save the graphics row
        editStatus = graphicsItem.executeEdit ();
        if (editStatus == false)
        {
            throw graphicsItem.getEditXDException();
        }

        RSLogging.logDebug ("RXAttachment.createXDAttachment(): saved the graphics XDItem");

        // Now, we can return the attached image as an XDObject. We will
        // get this object using the real object id and then get the metamodel
        // object
        String objid = graphicsItem.getObjectID();
        XDObject xdobj = ((XDBaseConnection)xdconn).getXDObject(objid);
        XDAttachment attach = (XDAttachment)xdobj.getMetamodelXDObject();
        RSLogging.logDebug("RXAttachment.createXDAttachment(): got the attachment metamodel object");
        return attach;
  }

    /**
     * Deletes an image file. This is an invalid operation on a remote
     * attachment.
     *
     * @return Never returns normally.
     *
     * @exception RXException
     *            Always, since this is an invalid operation.
     */
    public boolean deleteImageFile
    () throws XDException
    {
        throw new RXException (RXStrings.E_INVALID_OPERATION);
    }

    /**
     * Detaches this attachment from all objects to which it is attached.
     * This is an invalid operation on a remote attachment.
     *
     * @return Never returns normally.
     *
     * @exception RXException
     *            Always, since this is an invalid operation.
     */
    public XDAttachment detach
    () throws XDException
    {
        throw new RXException (RXStrings.E_INVALID_OPERATION);
    }

    /**
     * Compares the specified object with this attachment for equality.
     * <b>Not Implemented</b>.
     *
     * @param xdobject
     *            The XDAPI object to compare with this attachment for
     *            equality.
     *
     * @return Never returns normally.
     *
     * @exception RXException
     *            Always, since this method is not implemented.
     */
    public boolean equals
    (
        XDObject xdobject
    ) throws XDException
    {
        throw new RXException (RXStrings.E_NOT_IMPLEMENTED);
    }

    /**
     * Gets any attachments that are attached to this object, including
     * class-level ones.
     *
     * @return Never returns normally.
     *
     * @see #getAttachments(boolean)
     */
    public XDAttachment[] getAttachments
    () throws XDException
    {
        // Class-level attachments are included by default; this throws through the other overload.
        return getAttachments(true);
    }

    /**
     * Gets any attachments that are attached to this object. <b>Not
     * Implemented</b>.
     *
     * @param includeClassLevel
     *            Whether class-level attachments would be included.
     *
     * @return Never returns normally.
     *
     * @exception RXException
     *            Always, since this method is not implemented.
     */
    public XDAttachment[] getAttachments
    (
        boolean includeClassLevel
    ) throws XDException
    {
        throw new RXException (RXStrings.E_NOT_IMPLEMENTED);
    }

    /**
     * Gets the base path alias of this attachment. <b>Not Implemented</b>.
     *
     * @return Never returns normally.
     *
     * @exception RXException
     *            Always, since this method is not implemented.
     */
    public XDAlias getBasePath
    () throws XDException
    {
        throw new RXException (RXStrings.E_NOT_IMPLEMENTED);
    }

    /**
     * Gets the bottom most class to which this attachment is attached. <b>Not
     * Implemented</b>.
     *
     * @return Never returns normally.
     *
     * @exception RXException
     *            Always, since this method is not implemented.
     */
    public XDClass getBottomXDClass
    () throws XDException
    {
        throw new RXException (RXStrings.E_NOT_IMPLEMENTED);
    }

    /**
     * Gets the time stamp when this attachment was checked in. <b>Not
     * Implemented</b>.
     *
     * @return Never returns normally.
     *
     * @exception RXException
     *            Always, since this method is not implemented.
     */
    public String getCheckInTimestamp
    () throws XDException
    {
        throw new RXException (RXStrings.E_NOT_IMPLEMENTED);
    }

    /**
     * Gets the user that checked in this attachment. <b>Not Implemented</b>.
     *
     * @return Never returns normally.
     *
     * @exception RXException
     *            Always, since this method is not implemented.
     */
    public XDUser getCheckInXDUser
    () throws XDException
    {
        throw new RXException (RXStrings.E_NOT_IMPLEMENTED);
    }

    /**
     * Gets the time stamp when this attachment was checked out. <b>Not
     * Implemented</b>.
     *
     * @return Never returns normally.
     *
     * @exception RXException
     *            Always, since this method is not implemented.
     */
    public String getCheckOutTimestamp
    () throws XDException
    {
        throw new RXException (RXStrings.E_NOT_IMPLEMENTED);
    }

    /**
     * Gets the user that checked out this attachment. <b>Not Implemented</b>.
     *
     * @return Never returns normally.
     *
     * @exception RXException
     *            Always, since this method is not implemented.
     */
    public XDUser getCheckOutXDUser
    () throws XDException
    {
        throw new RXException (RXStrings.E_NOT_IMPLEMENTED);
    }

    /**
     * Gets the connection under which this object was accessed. This is an
     * invalid operation on a remote attachment.
     *
     * @return Never returns normally.
     *
     * @exception RXException
     *            Always, since this is an invalid operation.
     */
    public XDBaseConnection getConnection
    () throws XDException
    {
        throw new RXException (RXStrings.E_INVALID_OPERATION);
    }

    /**
     * Gets the timestamp of when this object was created. <b>Not Implemented</b>.
     *
     * @return Never returns normally.
     *
     * @exception RXException
     *            Always, since this method is not implemented.
     */
    public String getCreateTimestamp
    () throws XDException
    {
        throw new RXException (RXStrings.E_NOT_IMPLEMENTED);
    }

    /**
     * Gets the user that created this object. <b>Not Implemented</b>.
     *
     * @return Never returns normally.
     *
     * @exception RXException
     *            Always, since this method is not implemented.
     */
    public XDUser getCreateXDUser
    () throws XDException
    {
        throw new RXException (RXStrings.E_NOT_IMPLEMENTED);
    }

    /**
     * Gets the data entry status for this attachment. <b>Not Implemented</b>.
     *
     * @return Never returns normally.
     *
     * @exception RXException
     *            Always, since this method is not implemented.
     */
    public String getDataEntryStatus
    () throws XDException
    {
        throw new RXException (RXStrings.E_NOT_IMPLEMENTED);
    }

    /**
     * Gets the file name for this attachment.
     *
     * @return Returns the file name of the attachment.
     */
    public String getFileName
    () throws XDException
    {
        return _filename;
    }

    /**
     * Gets the file type of the attachment.
     *
     * @return The file type of the attachment
     */
    public String getFileType
    () throws XDException
    {
        return _filetype;
    }

    /**
     * Gets the full path name of the attachment. <b>Not Implemented</b>.
     *
     * @return Never returns normally.
     *
     * @exception RXException
     *            Always, since this method is not implemented.
     */
    public String getFullPath
    () throws XDException
    {
        throw new RXException (RXStrings.E_NOT_IMPLEMENTED);
    }

    /**
     * Gets the current graphics command of this attachment.
     *
     * @return Always <i>null</i>.
     */
    public XDSystemCommand getGraphicsCommand
    () throws XDException
    {
        return null;
    }

    /**
     * Gets the graphics command of the specified connection whose file type
     * matches the file type of this attachment.
     *
     * @param xdconnection
     *            The connection from which the graphics command is picked
     *            up.
     *
     * @return The matching graphics command, or <i>null</i> if none matches.
     */
    public XDSystemCommand getGraphicsCommand
    (
        XDConnection xdconnection
    ) throws XDException
    {
        try
        {
            // The connection must be an XDBaseConnection. A failed cast or any error while reading
            // commands is wrapped in RXException.
            XDSystemCommand[] cmds = ((XDBaseConnection)xdconnection).getXDSystemCommands();
            // Returns the first command whose file type equals this one; a command without a file
            // type matches only an attachment without one. No match, including an empty list,
            // returns null.
            for (int i = 0; i < cmds.length; i++)
            {
                XDSystemCommand cmd = cmds[i];
                String commandFileType = cmd.getFileType();
                if (commandFileType != null)
                {
                    if (commandFileType.equals(_filetype))
                    {
                        return cmd;
                    }
                }
                else if (_filetype == null)
                {
                    return cmd;
                }
            }
            return null;
        }
        catch (Exception e)
        {
            throw new RXException (e);
        }
    }

    /**
     * Gets the host name of this attachment. <b>Not Implemented</b>.
     *
     * @return Never returns normally.
     *
     * @exception RXException
     *            Always, since this method is not implemented.
     */
    public XDAlias getHostName
    () throws XDException
    {
        throw new RXException (RXStrings.E_NOT_IMPLEMENTED);
    }

    /**
     * Retrieves the image file of this attachment from the remote side and
     * writes it to the specified data stream. The stream is not closed.
     *
     * @param outstream
     *            A DataOutputStream where the image binary data
     *            will be written to.
     */
    public void getImageFile
    (
        DataOutputStream outstream
    ) throws XDException
    {
        try
        {
            // Any failure, including a failed cast in _getImageFile, is wrapped in RXException,
            // and the stream stays open.
            _getImageFile (outstream);
        }
        catch (Exception e)
        {
            throw new RXException (e);
        }
    }

    /**
     * Retrieves the image file of this attachment from the remote side and
     * writes it to the specified file.
     *
     * @param outfile
     *            A target file where the image binary data
     *            will be written to.
     */
    public void getImageFile
    (
        File outfile
    ) throws XDException

    {
        // The file is opened, creating or truncating it, before the request is sent. If the
        // transfer fails, try-with-resources still closes it and the file is left empty or
        // partial.
        try (FileOutputStream fos = new FileOutputStream (outfile))
        {
            _getImageFile (fos);
        }
        catch (Exception e)
        {
            throw new RXException (e);
        }
    }

    /**
     * Gets the label of this attachment.
     *
     * @return Returns the attachments label
     */
    public String getLabel
    () throws XDException
    {
        return _label;
    }

    /**
     * Gets the last modified timestamp of the attachment. <b>Not
     * Implemented</b>.
     *
     * @return Never returns normally.
     *
     * @exception RXException
     *            Always, since this method is not implemented.
     */
    public String getLastModifiedTimestamp
    () throws XDException
    {
        throw new RXException (RXStrings.E_NOT_IMPLEMENTED);
    }

    /**
     * Gets the last User to modify this attachment. <b>Not Implemented</b>.
     *
     * @return Never returns normally.
     *
     * @exception RXException
     *            Always, since this method is not implemented.
     */
    public XDUser getLastModifiedXDUser
    () throws XDException
    {
        throw new RXException (RXStrings.E_NOT_IMPLEMENTED);
    }

    /**
     * Gets the instance of this object in the connection's metamodel.
     *
     * @return This attachment itself.
     */
    public XDObject getMetamodelXDObject
    () throws XDException
    {
        // This returns the remote wrapper itself, not a local object; createXDAttachment produces
        // the local one.
        return this;
    }

    /**
     * Gets any notes that are attached to this object.
     *
     * @return Always <i>null</i>.
     *
     * @see #createNewXDNote
     */
    public XDNote[] getNotes
    () throws XDException
    {
        return null;
    }

    /**
     * Gets the number of attachments that are directly attached to this
     * object. <b>Not Implemented</b>.
     *
     * @return Never returns normally.
     *
     * @exception RXException
     *            Always, since this method is not implemented.
     */
    public int getNumberOfAttachments
    () throws XDException
    {
        throw new RXException (RXStrings.E_NOT_IMPLEMENTED);
    }

    /**
     * Gets the number of notes that are attached to this object. <b>Not
     * Implemented</b>.
     *
     * @return Never returns normally.
     *
     * @exception RXException
     *            Always, since this method is not implemented.
     */
    public int getNumberOfNotes
    () throws XDException
    {
        throw new RXException (RXStrings.E_NOT_IMPLEMENTED);
    }

    /**
     * Gets the object ID of the attachment.
     *
     * @return The object ID of the attachment
     */
    public String getObjectID
    () throws XDException
    {
        return _objectID;
    }

    /**
     * Gets the preference level for this object.
     *
     * @return Always 0.
     */
    public int getPreferenceLevel
    () throws XDException
    {
        return 0;
    }

    /**
     * Gets the group that prefers this object.
     *
     * @return Always <i>null</i>.
     */
    public XDGroup getPreferredByXDGroup
    () throws XDException
    {
        return null;
    }

    /**
     * Gets the preferred form of this attachment. <b>Not Implemented</b>.
     *
     * @param includeinheritance
     *            Whether inherited properties would be included.
     *
     * @return Never returns normally.
     *
     * @exception RXException
     *            Always, since this method is not implemented.
     */
    public XDForm getPropertyPreferredXDForm
    (
        boolean includeinheritance
    ) throws XDException
    {
        throw new RXException (RXStrings.E_NOT_IMPLEMENTED);
    }

    /**
     * Gets the preferred form of this attachment. <b>Not Implemented</b>.
     *
     * @param includeinheritance
     *            Whether inherited properties would be included.
     * @param xdformoptions
     *            Extra display information about the form and properties.
     *
     * @return Never returns normally.
     *
     * @exception RXException
     *            Always, since this method is not implemented.
     */
    public XDForm getPropertyPreferredXDForm
    (
        boolean includeinheritance,
        XDFormOptions xdformoptions
    ) throws XDException
    {
        throw new RXException (RXStrings.E_NOT_IMPLEMENTED);
    }

    /**
     * Gets the attachment's version.
     *
     * @return Returns a String representation of this attachments
     *         version identifier.
     */
    public String getRevision
    () throws XDException
    {
        return _revision;
    }

    /**
     * Gets the attachment's revision timestamp.
     *
     * @return The revision timestamp received from the remote side.
     */
    public String getRevisionTimestamp
    () throws XDException
    {
        return _revisionTimestamp;
    }

    /**
     * Gets the status of an attachment.
     *
     * @return Always <i>XDAttachmentStatusENC.NULL</i>.
     */
    public XDAttachmentStatusENC getStatus
    () throws XDException
    {
        return XDAttachmentStatusENC.NULL;
    }

    /**
     * Gets the subdirectory for the attachment.
     *
     * @return The subdirectory of the attachment.
     */
    public String getSubdirectory
    () throws XDException
    {
        return _subdirectory;
    }

    /**
     * Gets the URL of this attachment.
     *
     * @return The URL of the attachment, or <i>null</i> if it is not an URL.
     */
    public String getURL
    () throws XDException
    {
        return _url;
    }

    /**
     * Gets the current viewer command of this attachment.
     *
     * @return Always <i>null</i>.
     */
    public XDAlias getViewerCommand
    () throws XDException
    {
        return null;
    }

    /**
     * Tests if this object is attached.
     *
     * @return Always <i>true</i>.
     */
    public boolean isAttached
    () throws XDException
    {
        return true;
    }

    /**
     * Tests if this object is a class-level attachment.
     *
     * @return Always <i>false</i>.
     */
    public boolean isAttachedToClass
    () throws XDException
    {
        return false;
    }

    /**
     * Indicates whether this object is attached to an item. <b>Not Implemented</b>.
     *
     * @return Never returns normally.
     *
     * @exception RXException
     *            Always, since this method is not implemented.
     */
    public boolean isAttachedToItem
    () throws XDException
    {
        throw new RXException (RXStrings.E_NOT_IMPLEMENTED);
    }

    /**
     * Tests whether this is a checked-out attachment. <b>Not Implemented</b>.
     *
     * @return Never returns normally.
     *
     * @exception RXException
     *            Always, since this method is not implemented.
     */
    public boolean isCheckedOut
    () throws XDException
    {
        throw new RXException (RXStrings.E_NOT_IMPLEMENTED);
    }

    /**
     * Indicates whether this attachment has no object ID.
     *
     * @return <i>true</i> if the object ID of this attachment is
     *         <i>null</i>; otherwise <i>false</i>.
     */
    public boolean isNullID
    ()
    {
        return (_objectID == null);
    }

    
    /**
     * Indicates if this is a private attachment. <b>Not Implemented</b>.
     *
     * @return Never returns normally.
     *
     * @exception RXException
     *            Always, since this method is not implemented.
     *
     * @see #isShared isShared()
     */
    public boolean isPrivate
    () throws XDException
    {
        throw new RXException (RXStrings.E_NOT_IMPLEMENTED);
    }

    /**
     * Indicates if this is a shared attachment.
     *
     * @return Always <i>true</i>.
     *
     * @see #isPrivate isPrivate()
     */
    public boolean isShared
    () throws XDException
    {
        return true;
    }

    /**
     * Puts an image from the given file. This is an invalid operation on a
     * remote attachment.
     *
     * @param infile
     *            A File to read of the local host.
     *
     * @exception RXException
     *            Always, since this is an invalid operation.
     */
    public void putImageFile
    (
        File infile
    ) throws XDException
    {
        throw new RXException (RXStrings.E_INVALID_OPERATION);
    }

    /**
     * Puts an image from the given byte array. This is an invalid operation
     * on a remote attachment.
     *
     * @param inbuffer
     *            A byte array containing the data to save.
     *
     * @exception RXException
     *            Always, since this is an invalid operation.
     */
    public void putImageFile
    (
        byte[] inbuffer
    ) throws XDException
    {
        throw new RXException (RXStrings.E_INVALID_OPERATION);
    }

    /**
     * Unlocks an attachment without checking it back in. <b>Not Implemented</b>.
     *
     * @return Never returns normally.
     *
     * @exception RXException
     *            Always, since this method is not implemented.
     */
    public XDAttachment unlock
    () throws XDException
    {
        throw new RXException (RXStrings.E_NOT_IMPLEMENTED);
    }
}
