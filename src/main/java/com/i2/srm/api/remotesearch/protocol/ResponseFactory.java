/*
 * Maps the child of a parsed Response element to its concrete Response class by the child's
 * element name.
 */
package com.i2.srm.api.remotesearch.protocol;

import org.jdom.Element;

public class ResponseFactory
{
   /**
    * Names are tried in a fixed order with ErrorResponse first, and the first child found wins; if
    * none of the seven names is present a ProtocolException is thrown, and a null respElem fails
    * on the first getChild with NullPointerException.
    */
   public static Response createResponse( ResponseXMLMessage message,
                                          Element respElem )
      throws Exception
   {
      Element elem = respElem.getChild("ErrorResponse");
      if( elem != null )
      {
         return new ErrorResponse(message, elem);
      }

      elem = respElem.getChild("AboutResponse");
      if( elem != null )
      {
         return new AboutResponse(message, elem);
      }

      elem = respElem.getChild("CountResponse");
      if( elem != null )
      {
         return new CountResponse(message, elem);
      }

      elem = respElem.getChild("PageResponse");
      if( elem != null )
      {
         return new PageResponse(message, elem);
      }

      elem = respElem.getChild("FetchResponse");
      if( elem != null )
      {
         return new FetchResponse(message, elem);
      }

      elem = respElem.getChild("AttachmentInfoResponse");
      if( elem != null )
      {
         return new AttachmentInfoResponse(message, elem);
      }

      elem = respElem.getChild("AttachmentFileResponse");
      if( elem != null )
      {
         return new AttachmentFileResponse(message, elem);
      }

      throw new ProtocolException(ProtocolStrings.E_UNKNOWN_RESPONSE);
   }
}
