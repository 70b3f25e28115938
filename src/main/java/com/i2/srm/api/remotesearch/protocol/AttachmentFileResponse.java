package com.i2.srm.api.remotesearch.protocol;

import com.i2.srm.api.remotesearch.common.RSLogging;
import com.i2.srm.api.remotesearch.database.DBAttachment;

import java.io.InputStream;
import java.io.OutputStream;

import javax.activation.DataSource;

import org.jdom.Element;

public class AttachmentFileResponse
    extends Response 
{
    // the CRB attachment
    DBAttachment _attachment;

    // jdom Element if we are created from a received xml document
    private Element _attachFileElem;

    // InputStream from the already initialized MimeBodyPart
    private InputStream _attachmentInputStream;

    /**
     * Server side: wraps the attachment whose data source is sent as the single MIME attachment.
     */
    public AttachmentFileResponse(DBAttachment attachment)
    {
        _attachment = attachment;
    }

    public AttachmentFileResponse(ResponseXMLMessage message, Element attachFileElem)
        throws Exception 
    {
        super(message);
        _attachFileElem = attachFileElem;

        // there can only be a single attachment.

        // extract the InputStream
        if(message.getNumberOfAttachments() > 0)
            _attachmentInputStream = message.getAttachmentInputStream(0);
    }

    /**
     * Requires the DBAttachment constructor. A response built from a message has no _attachment.
     */
    public DataSource[] getAttachmentDataSources()
        throws Exception 
    {
        DataSource[] ds = new DataSource[1];
        ds[0] = _attachment.getDataSource();
        
        return ds;
    }

    /**
     * for responses created from received messages, this method
     * returns the raw file data for the (single) attachment
     * represented by the AttachmentFileResponse.
     */
    public void getFileData(OutputStream out) 
        throws Exception 
    {
        // Copies in 32-byte chunks until read returns -1. A zero-byte attachment writes nothing.
        int CHUNK_SIZE = 32;

        // copy data from InputStream to OutputStream
        InputStream in = _attachmentInputStream;
        if(in != null) {
            byte chunk[] = new byte[CHUNK_SIZE];
            while(true) {
                int readcount = in.read(chunk, 0, CHUNK_SIZE);
                if (readcount == -1)
                    break;

                // copy the data to the output stream directly
                out.write(chunk, 0, readcount);
            }
        } else {
            RSLogging.logWarning("AttachmentFileResponse.getFileData(): There is no attachment");
        }
    }

    public int getResponseType() 
    {
        return TYPE_ATTACHMENT_FILE;
    }

    public Element toElement()
        throws Exception
    {
        if(_attachFileElem != null) return _attachFileElem;

        Element elem = new Element("AttachmentFileResponse");
        
        elem.addAttribute("attachoid", _attachment.getObjectID());

        return elem;
    }
}
