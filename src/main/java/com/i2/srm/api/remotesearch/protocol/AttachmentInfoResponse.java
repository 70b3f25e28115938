/*
 * Carries the attachments of one item. Built on the answering side from an item OID, it collects
 * DBAttachment objects, and toElement writes an itemoid attribute plus one child element per
 * attachment. Built from a received message, it wraps that element, and getXMLAttachments parses
 * the attachment children from it.
 */
package com.i2.srm.api.remotesearch.protocol;

import com.i2.srm.api.remotesearch.database.DBAttachment;

import java.util.Vector;

import org.jdom.Element;

public class AttachmentInfoResponse
    extends Response 
{
    // jdom Element if we are created from a received xml document
    private Element _attachInfoElem;

    // the object for which we return attachment info
    private String _itemOID;

    // the CRB attachments
    private Vector _attachments;


    public AttachmentInfoResponse(ResponseXMLMessage message, Element attachInfoElem) 
    {
        super(message);
        _attachInfoElem = attachInfoElem;
    }

    public AttachmentInfoResponse(String itemOID)
    {
        _itemOID = itemOID;
        // The list exists only for instances built from an item OID, so the add methods need this
        // constructor.
        _attachments = new Vector();
    }

    public void addAttachment(DBAttachment attach)
    {
        _attachments.addElement(attach);
    }

    public void addAttachments(DBAttachment[] attachs)
    {    
        // A null array adds nothing instead of failing.
        if(attachs != null) {
            for(int i = 0; i < attachs.length; i++) _attachments.addElement(attachs[i]);
        }
    }

    public int getResponseType() 
    {
        return TYPE_ATTACHMENT_INFO;
    }

    public XMLAttachment[] getXMLAttachments()
        throws Exception 
    {
        // Locally built responses give an empty array, not their collected attachments.
        if(_attachInfoElem == null) return new XMLAttachment[0];

        return XMLAttachment.getXMLAttachments(_attachInfoElem);
    }


    public Element toElement()
        throws Exception
    {
        // return any current Element if there is one
        if(_attachInfoElem != null) return _attachInfoElem;

        Element elem = new Element("AttachmentInfoResponse");

        if(_itemOID != null) elem.addAttribute("itemoid", _itemOID);

        // add the attachments
        XMLAttachment xmlattach = new XMLAttachment();
        // One XMLAttachment is reset with setDBAttachment before each toElement call; children
        // keep the list's order.
        for(int i = 0; i < _attachments.size(); i++) {
            DBAttachment attach = (DBAttachment) _attachments.elementAt(i);
            xmlattach.setDBAttachment(attach);
            elem.addContent(xmlattach.toElement());
        }

        return elem;
    }
}
