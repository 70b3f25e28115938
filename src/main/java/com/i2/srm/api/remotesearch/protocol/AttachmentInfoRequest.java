/*
 * Asks for the attachments of one item. Built locally from an object ID and an include-class-level
 * flag (default true), it serializes to an AttachmentInfoRequest element with itemOID and
 * includeClassLevel attributes. Built from a received message, it wraps that element, and
 * getResponse reads the same attributes back, asks the connection for the item's attachments and
 * wraps them in an AttachmentInfoResponse. The setters only change what toElement writes for a
 * locally built request.
 */
package com.i2.srm.api.remotesearch.protocol;

import com.i2.srm.api.remotesearch.database.DBAttachment;
import com.i2.srm.api.remotesearch.database.DBConnection;

import org.jdom.Element;

public class AttachmentInfoRequest
    extends Request 
{
    private static final boolean DEFAULT_INCLUDE_CLASS_LEVEL = true;

    // the object for which we request attachment info
    private String _objectID;
    private boolean _includeClassLevel;

    // jdom Element if we are created from a received xml document
    private Element _attachInfoElem;

    public AttachmentInfoRequest(RequestXMLMessage message, Element attachInfoElem)
        throws Exception 
    {
        super(message);
        _attachInfoElem = attachInfoElem;
    }

    public AttachmentInfoRequest(String objectID)
        throws Exception 
    {
        this(objectID, DEFAULT_INCLUDE_CLASS_LEVEL);
    }

    public AttachmentInfoRequest(String objectID, boolean includeClassLevel)
        throws Exception 
    {
        _objectID = objectID;
        _includeClassLevel = includeClassLevel;
    }

    public String describe() 
    {
        return "attachment info";
    }

    public int getRequestType() 
    {
        return TYPE_ATTACHMENT_INFO;
    }

    public Response getResponse(DBConnection conn)
        throws Exception 
    {
        // Only requests parsed from a received message can be answered; a locally built one yields
        // null.
        if(_attachInfoElem == null) return null;

        // get oid value
        String objectID = _attachInfoElem.getAttributeValue("itemOID");
        
        // get includeClassLevel value - assume it's TRUE if not found
        boolean includeClassLevel = true;
        String s = _attachInfoElem.getAttributeValue("includeClassLevel");
        // Boolean.valueOf is true only for "true" in any case, so "yes" or "1" give false; a
        // missing attribute keeps the default true.
        if(s != null) includeClassLevel = Boolean.valueOf(_attachInfoElem.getAttributeValue("includeClassLevel")).booleanValue();
  
        // get CRB attachments
        DBAttachment[] attachs = conn.getDBAttachmentsForItem(objectID, includeClassLevel);
        
        // create attachment info response
        AttachmentInfoResponse infoResponse = new AttachmentInfoResponse(objectID);
        infoResponse.addAttachments(attachs);

        return infoResponse;
    }

    public void setIncludeClassLevel(boolean includeClassLevel)
    {
        _includeClassLevel = includeClassLevel;
    }

    public void setObjectID(String objectID)
    {
        _objectID = objectID;
    }

    public Element toElement() 
        throws Exception 
    {
        // return any current Element if there is one
        if(_attachInfoElem != null) return _attachInfoElem;

        Element elem = new Element("AttachmentInfoRequest");

        elem.addAttribute("itemOID", _objectID);
        // String.valueOf writes "true" or "false", which getResponse parses back with
        // Boolean.valueOf.
        elem.addAttribute("includeClassLevel", String.valueOf(_includeClassLevel));

        return elem;
    }

}
