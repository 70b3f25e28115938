/*
 * Builds and parses the RemoteSearchResponse envelope around a single Response. Writing wraps the
 * response's own element under a Response element with an inline DTD, and turns any data sources
 * the response supplies into MIME body parts before the base class writes it. Reading lets the
 * base class parse the stream, has ResponseFactory choose the Response subclass, and converts a
 * remote error response into an RSException. The version attribute is set from CURRENT_VERSION on
 * outgoing messages and taken from the document on incoming ones.
 */
package com.i2.srm.api.remotesearch.protocol;

import com.i2.srm.api.remotesearch.common.RSException;

import java.io.InputStream;
import java.io.OutputStream;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.mail.internet.MimeBodyPart;

import org.jdom.DocType;
import org.jdom.Document;
import org.jdom.Element;

public class ResponseXMLMessage extends BaseXMLMessage
{
   public static final String CURRENT_VERSION = "1.0";


   private String   _version;
   private Response _response;


   public ResponseXMLMessage()
      throws Exception
   {
      // A null response is accepted, but doOutput throws until setResponse supplies one.
      this(null, CURRENT_VERSION);
   }

   public ResponseXMLMessage(Response response)
      throws Exception
   {
      this(response, CURRENT_VERSION);
   }

   private ResponseXMLMessage(Response response, String version)
      throws Exception
   {
      _version = version;
      setResponse(response);
   }

   public ResponseXMLMessage(InputStream in)
      throws Exception
   {
      // The base constructor parses the stream before the document is read below.
      super(in);

      Document document = getDocument();
      Element  root = document.getRootElement();

      // May be null, since the DTD marks version as #IMPLIED.
      _version = root.getAttributeValue("version");

      // If the Response child is missing, null reaches ResponseFactory and fails there.
      Element respElem = root.getChild("Response");
      _response = ResponseFactory.createResponse(this, respElem);

      // An error reply does not come back as a response object: construction throws with the
      // remote message prefixed by "REMOTE ERROR: ".
      if( _response.getResponseType() == Response.TYPE_ERROR )
      {
         ErrorResponse err = ( ErrorResponse )_response;
         throw new RSException("REMOTE ERROR: " + err.getErrorMessage());
      }
   }

   /**
    * The Response element holds exactly one of seven kinds, the same seven names ResponseFactory
    * checks.
    */
   private String _getInlineDTD()
   {
      String dtd = "<!ELEMENT RemoteSearchResponse (Response)>"
                  + "<!ATTLIST RemoteSearchResponse version CDATA #IMPLIED>"

                  + "<!ELEMENT Response (AboutResponse |"
                  + "                    PageResponse |"
                  + "                    FetchResponse |"
                         + "\t\t             CountResponse |"
            + "\t\t             ErrorResponse |"
                  + "\t\t             AttachmentInfoResponse |"
                  + "\t\t             AttachmentFileResponse"
                  + ")>"
                  + //end of Response response
                 "<!ELEMENT AboutResponse EMPTY>"
                  + "<!ATTLIST AboutResponse version CDATA #REQUIRED>"

                  + "<!ELEMENT PageResponse (QueryResults)>"
                  + "<!ELEMENT FetchResponse (QueryResults)>"
                  + "<!ATTLIST FetchResponse fetchResult (true|false) #IMPLIED>"
                  + "<!ELEMENT CountResponse (#PCDATA)>"
                  + "<!ELEMENT ErrorResponse (ErrMessage)>"

                  + "<!ELEMENT AttachmentInfoResponse (Attachment*)>"
                  + "<!ATTLIST AttachmentInfoResponse itemoid CDATA #IMPLIED>"
                  + "<!ELEMENT AttachmentFileResponse (#PCDATA)>"
                  + "<!ATTLIST AttachmentFileResponse attachoid CDATA #REQUIRED>"

                  + "<!ELEMENT QueryResults (Class?, (ItemPropertyList, ItemList))>"

                  + "<!ELEMENT ItemPropertyList (ItemProperty*)>"
                  + "<!ATTLIST ItemPropertyList propCount CDATA #REQUIRED>"

                  + "<!ELEMENT ItemProperty (Property)>"
                  + "<!ATTLIST ItemProperty id CDATA #REQUIRED>"

                  + "<!ELEMENT ItemList (Item*)>"
                  + "<!ATTLIST ItemList itemCount CDATA #REQUIRED>"
                  + "<!ATTLIST ItemList startItem CDATA #REQUIRED>"

                  + "<!ELEMENT Item (V*)>"
                  + "<!ATTLIST Item rowid CDATA #REQUIRED>"
                  + "<!ATTLIST Item objectid CDATA #REQUIRED>"
                  + "<!ATTLIST Item numattachs CDATA #IMPLIED>"

                  + "<!ELEMENT V (#PCDATA)>"
                  + "<!ATTLIST V id CDATA #REQUIRED>"

                  + "<!ELEMENT ErrMessage (#PCDATA)>"

                  + "<!ELEMENT Attachment EMPTY>"
                  + "<!ATTLIST Attachment oid CDATA #REQUIRED>"
                  + "<!ATTLIST Attachment label CDATA #IMPLIED>"
                  + "<!ATTLIST Attachment basepath CDATA #IMPLIED>"
                  + "<!ATTLIST Attachment subdirectory CDATA #IMPLIED>"
                  + "<!ATTLIST Attachment filename CDATA #IMPLIED>"
                  + "<!ATTLIST Attachment filetype CDATA #IMPLIED>"
                  + "<!ATTLIST Attachment revision CDATA #IMPLIED>"
                  + "<!ATTLIST Attachment revisionTimestamp CDATA #IMPLIED>"
                  + "<!ATTLIST Attachment url CDATA #IMPLIED>"

                  + "<!ELEMENT Class EMPTY>"
                  + "<!ATTLIST Class dbname CDATA #REQUIRED>"

                  + "<!ELEMENT Form EMPTY>"
                  + "<!ATTLIST Form label CDATA #REQUIRED>"

                  + "<!ELEMENT Property (RelationNode*)>"
                  + "<!ATTLIST Property dbname CDATA #REQUIRED>"
                  + "<!ATTLIST Property uomName CDATA #IMPLIED>"

                  + "<!ELEMENT RelationNode EMPTY>"
                  + "<!ATTLIST RelationNode classname CDATA #REQUIRED>"
                  + "<!ATTLIST RelationNode propname CDATA #REQUIRED>"
                  + "<!ATTLIST RelationNode direction (OUT|IN) #REQUIRED>";

   return dtd;
   }

   /**
    * Unlike the request envelope there are no optional sections, only the version and the
    * response's own element under Response.
    */
   private Element _getRootElement()
      throws Exception
   {
      Element root = new Element("RemoteSearchResponse");
      root.addAttribute("version", _version);

      Element respElem = new Element("Response");
      root.addContent(respElem);
      respElem.addContent(_response.toElement());

      return root;
   }

   public void doOutput( OutputStream out )
       throws Exception
   {
      if( _response == null )
      {
         // Guards a message built without a response before any tree is built.
         throw new ProtocolException(ProtocolStrings.E_INVALID_OPERATION);
      }

      Element     root = _getRootElement();
      // Same DOCTYPE form as the request, giving "RemoteSearchResponse [<!ELEMENT ...>]".
      DocType     doctype = new DocType(new StringBuffer(root.getName()).append(" [")
                                                                       .append(_getInlineDTD()).append("]")
                                                                       .toString());
      Document    document = new Document(root, doctype);
      setDocument(document);
      // Null means no attachments; an empty array still calls setAttachments, with zero parts.
      DataSource[] ds = _response.getAttachmentDataSources();
      if (ds != null)
      {
         // One body part per data source in the same order, so two sources become parts 0 and 1;
         // each DataHandler wraps its source so the part's content comes from it.
         MimeBodyPart[] mbps = new MimeBodyPart[ds.length];
         for (int i = 0; i < ds.length; i++)
         {
               mbps[i] = new MimeBodyPart();
            DataHandler dth = new DataHandler(ds[i]);
            mbps[i].setDataHandler(dth);
         }
         setAttachments(mbps);
      }
      super.doOutput(out);
   }

   public Response getResponse()
   {
      return _response;
   }

   public String getVersion()
   {
      return _version;
   }

   public void setResponse(Response response)
      throws Exception
   {
      _response = response;
   }
}
