package com.i2.srm.api.remotesearch.protocol;

import com.i2.srm.api.remotesearch.database.DBAttachment;
import com.i2.srm.api.remotesearch.database.DBConnection;

import org.jdom.Element;

public class AttachmentFileRequest
    extends Request 
{
    // the attachment oid
    private String _attachOID;

    // jdom Element if we are created from a received xml document
    private Element _attachFileElem;

    public AttachmentFileRequest(RequestXMLMessage message, Element attachFileElem)
        throws Exception 
    {
        super(message);
        _attachFileElem = attachFileElem;
    }

    /**
     * Used by the sender. A null oid is written as the text "null" by String.valueOf.
     */
    public AttachmentFileRequest(String attachOID)
        throws Exception 
    {
        _attachOID = attachOID;
    }

    public String describe() 
    {
        return "attachment file";
    }

    public int getRequestType() 
    {
        return TYPE_ATTACHMENT_FILE;
    }

    public Response getResponse(DBConnection conn)
        throws Exception 
    {
        // Only a request built from a received element can be answered. A locally built request
        // yields null.
        if(_attachFileElem == null) return null;

        // get oid value
        String oid = _attachFileElem.getAttributeValue("attachoid");

        // create CRB attachment
        DBAttachment attach = conn.getDBAttachment(oid);

        // create response
        return new AttachmentFileResponse(attach);
    }

    public Element toElement() 
        throws Exception 
    {
        // return any current Element if there is one
        if(_attachFileElem != null) return _attachFileElem;

        Element elem = new Element("AttachmentFileRequest");

        elem.addAttribute("attachoid", String.valueOf(_attachOID));

        return elem;
    }

}
