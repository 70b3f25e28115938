/*
 * Abstract base for protocol responses: each subclass reports a type code and renders its own XML
 * element, and may supply attachment data sources that ResponseXMLMessage sends as MIME parts.
 */
package com.i2.srm.api.remotesearch.protocol;

import javax.activation.DataSource;

import org.jdom.Element;

public abstract class Response
{
   private static final int   TYPE_UNKNOWN = 0;
   public static final int   TYPE_ABOUT = 1;
   public static final int   TYPE_COUNT = 2;
   public static final int   TYPE_PAGE = 3;
   public static final int   TYPE_FETCH = 4;
   public static final int TYPE_ATTACHMENT_INFO = 5;
   public static final int TYPE_ATTACHMENT_FILE = 6;
   /**
    * Set apart from the ordinary types; ResponseXMLMessage checks for it when reading and raises
    * the remote error as an exception.
    */
   public static final int   TYPE_ERROR = 99;

   protected ResponseXMLMessage   _responseMessage;


   public Response()
   {
      super();
   }

   public Response(ResponseXMLMessage responseMessage)
   {
      _responseMessage = responseMessage;
   }

   public DataSource[] getAttachmentDataSources()
      throws Exception
   {
      // Default of null tells ResponseXMLMessage to add no attachments.
      return null;
   }

   public abstract int getResponseType();

   public abstract Element toElement()
      throws Exception;
}
