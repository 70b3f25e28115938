/*
 * Gives one view of an attachment's metadata whether it came from a parsed Attachment element or
 * from a DBAttachment record. Each getter reads the element's attribute when an element is held,
 * otherwise asks the DBAttachment, and returns null when neither is set. The constructors set one
 * source and the setters clear the other, so at most one source is held at a time. toElement
 * returns the held element unchanged or builds a new Attachment element from the record, using the
 * same attribute names the getters read.
 */
package com.i2.srm.api.remotesearch.protocol;

import com.i2.srm.api.remotesearch.database.DBAttachment;

import java.util.List;

import org.jdom.Element;

public class XMLAttachment
{
   private DBAttachment _attachment;
   private Element      _attachmentElem;


   public XMLAttachment()
   {
      super();
   }

   public XMLAttachment(DBAttachment attachment)
   {
      _attachment = attachment;
   }

   public XMLAttachment(Element attachmentElem)
   {
      _attachmentElem = attachmentElem;
   }

   public String getBasePath()
      throws Exception
   {
      if( _attachmentElem != null )
      {
         // Same attribute name toElement writes, so a value survives a write-then-parse round
         // trip.
         return _attachmentElem.getAttributeValue("basepath");
      }
      if( _attachment != null )
      {
         return _attachment.getBasePath();
      }

      // Reached only for an object made with the no-arg constructor and no setter call.
      return null;
   }

   public String getFileName()
      throws Exception
   {
      if( _attachmentElem != null )
      {
         return _attachmentElem.getAttributeValue("filename");
      }
      if( _attachment != null )
      {
         return _attachment.getFileName();
      }

      return null;
   }

   public String getFileType()
      throws Exception
   {
      if( _attachmentElem != null )
      {
         return _attachmentElem.getAttributeValue("filetype");
      }
      if( _attachment != null )
      {
         return _attachment.getFileType();
      }

      return null;
   }

   public String getLabel()
      throws Exception
   {
      if( _attachmentElem != null )
      {
         return _attachmentElem.getAttributeValue("label");
      }
      if( _attachment != null )
      {
         return _attachment.getLabel();
      }

      return null;
   }

   public String getObjectID()
      throws Exception
   {
      if( _attachmentElem != null )
      {
         return _attachmentElem.getAttributeValue("oid");
      }
      if( _attachment != null )
      {
         return _attachment.getObjectID();
      }

      return null;
   }

   public String getRevision()
      throws Exception
   {
      if( _attachmentElem != null )
      {
         return _attachmentElem.getAttributeValue("revision");
      }
      if( _attachment != null )
      {
         return _attachment.getRevision();
      }

      return null;
   }

   public String getRevisionTimestamp()
      throws Exception
   {
      if( _attachmentElem != null )
      {
         return _attachmentElem.getAttributeValue("revisionTimestamp");
      }
      if( _attachment != null )
      {
         return _attachment.getRevisionTimestamp();
      }

      return null;
   }

   public String getSubdirectory()
      throws Exception
   {
      if( _attachmentElem != null )
      {
         return _attachmentElem.getAttributeValue("subdirectory");
      }
      if( _attachment != null )
      {
         return _attachment.getSubdirectory();
      }

      return null;
   }

   public String getURL()
      throws Exception
   {
      if( _attachmentElem != null )
      {
         return _attachmentElem.getAttributeValue("url");
      }
      if( _attachment != null )
      {
         return _attachment.getURL();
      }

      return null;
   }

   /**
    * Wraps each Attachment child of elem in document order; no children give an empty array, and a
    * null elem throws NullPointerException.
    */
   public static XMLAttachment[] getXMLAttachments( Element elem )
      throws Exception
   {
      List attachments = elem.getChildren("Attachment");
      int count = attachments.size();
      XMLAttachment[] xmlAttachments = new XMLAttachment[count];
      for( int i = 0; i < count; ++i )
      {
         // Cast needed because getChildren returns a raw List.
         Element attachmentElem = ( Element ) attachments.get(i);
         xmlAttachments[i] = new XMLAttachment(attachmentElem);
      }

      return xmlAttachments;
   }

   public void setDBAttachment(DBAttachment attach)
   {
      // Clearing the element matters because the getters and toElement check the element first and
      // would otherwise ignore the new record.
      _attachmentElem = null;
      _attachment = attach;

   }

   public void setElement(Element elem)
   {
      _attachment = null;
      _attachmentElem = elem;
   }

   public Element toElement()
      throws Exception
   {
      if( _attachmentElem != null )
      {
         // The held element itself is returned, not a copy, so changes the caller makes to it show
         // through this object's getters.
         return _attachmentElem;
      }

      if( _attachment == null )
      {
         return null;
      }

      Element elem = new Element("Attachment");
      // oid is written unconditionally since the DTD marks it #REQUIRED; the optional attributes
      // below are added only when non-null, so an absent value reads back as null.
      elem.addAttribute("oid", _attachment.getObjectID());
      String s;

      s = _attachment.getLabel();
      if( s != null )
         elem.addAttribute("label", s);

      s = _attachment.getBasePath();
      if( s != null )
         elem.addAttribute("basepath", s);

      s = _attachment.getSubdirectory();
      if( s != null )
         elem.addAttribute("subdirectory", s);

      s = _attachment.getFileName();
      if( s != null )
         elem.addAttribute("filename", s);

      s = _attachment.getFileType();
      if( s != null )
         elem.addAttribute("filetype", s);

      s = _attachment.getRevision();
      if( s != null )
         elem.addAttribute("revision", s);

      s = _attachment.getRevisionTimestamp();
      if( s != null )
         elem.addAttribute("revisionTimestamp", s);

      s = _attachment.getURL();
      if( s != null )
         elem.addAttribute("url", s);

      return elem;
   }
}
