/*
 * Builds and parses the XML request envelope of the remote search protocol. To send, a caller
 * supplies a Request and optionally user info and a locale, and doOutput turns them into a
 * RemoteSearchRequest document carrying its own inline DTD before the base class writes it. To
 * receive, the stream constructor lets the base class parse the input, reads the same fields back
 * from the document, and hands the inner request element to RequestFactory. The password is kept
 * as plain text in memory, encrypted with RSEncryption when written and decrypted when read.
 */
package com.i2.srm.api.remotesearch.protocol;

import com.i2.srm.api.remotesearch.common.RSEncryption;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

import org.jdom.DocType;
import org.jdom.Document;
import org.jdom.Element;

public class RequestXMLMessage extends BaseXMLMessage
{
   /**
    * Written into the version attribute by the no-arg and Request constructors; a message parsed
    * from a stream keeps whatever version the sender wrote instead.
    */
   public static final String CURRENT_VERSION = "1.0";


   private String  _version;
   private String  _company;
   private String  _username;
   /**
    * Plain-text password; null means no passwd attribute is written.
    */
   private String  _passwd;
   private Locale  _locale;
   private Request _request;


   public RequestXMLMessage()
   {
      // A null request is accepted here, but doOutput throws until setRequest supplies one.
      this(null, CURRENT_VERSION);
   }

   public RequestXMLMessage(Request request)
   {
      this(request, CURRENT_VERSION);
   }

   private RequestXMLMessage(Request request, String version)
   {
      _request = request;
      _version = version;
   }

   public RequestXMLMessage(InputStream in)
      throws Exception
   {
      // The base constructor parses the stream, so getDocument already returns the parsed tree
      // below.
      super(in);

      Document document = getDocument();
      Element  root = document.getRootElement();

      // Taken as sent and not compared with CURRENT_VERSION; null if the attribute is absent.
      _version = root.getAttributeValue("version");

      Element userInfo = root.getChild("UserInfo");

      if( userInfo != null ) //UserInfo is optional
      {
         // Company and username stay null when their attributes are missing.
         _company = userInfo.getAttributeValue("company");
         _username = userInfo.getAttributeValue("username");

         String encryptedPasswd = userInfo.getAttributeValue("passwd");
         if( encryptedPasswd != null )
         {
            // Decrypted here so getPassword returns the same plain text the sender passed to
            // setUserInfo.
            _passwd = RSEncryption.decryptString(encryptedPasswd);
         }
      }

      Element localeElem = root.getChild("Locale");
      if ( localeElem != null )//locale element is optional
      {
         // Language and country are required by the DTD but read unchecked; the Locale constructor
         // throws NullPointerException if either is null.
         String language = localeElem.getAttributeValue("language");
         String country = localeElem.getAttributeValue("country");
         String variant = localeElem.getAttributeValue("variant");
         //variant is optional in the DTD
         _locale = new Locale(language, country, variant == null ? "" : variant);
      }

      Element reqElem = root.getChild("Request");
      // The Request child is looked up by name; if it is absent, null is handed to RequestFactory.
      _request =  RequestFactory.createRequest(this, reqElem);
   }

  /**
   * Returns the declarations placed inside the DOCTYPE so each written document carries its own
   * grammar: UserInfo is optional and Request holds exactly one of six request kinds.
   */
  private String _getInlineDTD()
   {
      String dtd = "<!ELEMENT RemoteSearchRequest (UserInfo?, Locale, Request)>"
                  + "<!ATTLIST RemoteSearchRequest version CDATA #REQUIRED>"

                  + "<!ELEMENT UserInfo EMPTY>"
                  + "<!ATTLIST UserInfo company CDATA #REQUIRED>"
                  + "<!ATTLIST UserInfo username CDATA #IMPLIED>"
                  + "<!ATTLIST UserInfo passwd CDATA #IMPLIED>"
                  //passwd is not required

                  + "<!ELEMENT Locale EMPTY>"
                  + "<!ATTLIST Locale language CDATA #REQUIRED>"
                  + "<!ATTLIST Locale country CDATA #REQUIRED>"
                  + "<!ATTLIST Locale variant CDATA #IMPLIED>"

                  + "<!ELEMENT Request (AboutRequest |"
                  + "                   PageRequest |"
                  + "                   FetchRequest |"
                  + "                   CountRequest |"
                  + "                   AttachmentInfoRequest |"
                  + "   \t            AttachmentFileRequest"
                  + ")>"
                  + //end of Request request
                 "<!ELEMENT AboutRequest EMPTY>"
                  + "<!ELEMENT PageRequest (QueryData)>"
                  + "<!ATTLIST PageRequest startItem CDATA #REQUIRED>"
                  + "<!ATTLIST PageRequest batchSize CDATA #REQUIRED>"
                  + "<!ELEMENT FetchRequest (QueryData, OID*)>"
                  + "<!ELEMENT CountRequest (QueryData)>"
                  + "<!ELEMENT AttachmentInfoRequest EMPTY>"
                  + "<!ATTLIST AttachmentInfoRequest itemOID CDATA #REQUIRED>"
                  + "<!ATTLIST AttachmentInfoRequest includeClassLevel (true|false) #IMPLIED>"
                  + "<!ELEMENT AttachmentFileRequest EMPTY>"
                  + "<!ATTLIST AttachmentFileRequest attachoid CDATA #REQUIRED>"

                  + "<!ELEMENT QueryData (Class, Form, SearchPropertyList, ResultPropertyList?)>"
                  + "<!ATTLIST QueryData timeout CDATA #IMPLIED>"

                  + "<!ELEMENT SearchPropertyList (SearchProperty*)>"
                  + "<!ATTLIST SearchPropertyList count CDATA #IMPLIED>"

                  + "<!ELEMENT SearchProperty (Property, SearchPropertyValue?)>"
                  + "<!ATTLIST SearchProperty autoWildCard (true|false) #REQUIRED>"
                  + "<!ATTLIST SearchProperty tokenize (AND|OR|NONE) #REQUIRED>"

                  + "<!ELEMENT SearchPropertyValue (#PCDATA)>"
                  + "<!ATTLIST SearchPropertyValue isNull CDATA #IMPLIED>"

                  + "<!ELEMENT ResultPropertyList (ResultProperty*)>"
                  + "<!ATTLIST ResultPropertyList count CDATA #IMPLIED>"

                  + "<!ELEMENT ResultProperty (Property)>"
                  + "<!ATTLIST ResultProperty sortDirection (ASCENDING|DESCENDING) #IMPLIED>"
                  + "<!ATTLIST ResultProperty sortOrder CDATA #IMPLIED>"

                  + "<!ELEMENT OID (#PCDATA)>"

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
    * Children are added in the DTD's sequence order, UserInfo then Locale then Request, because
    * the content model is ordered.
    */
   private Element _getRootElement()
 	throws Exception
   {
      Element root = new Element("RemoteSearchRequest");
      // CURRENT_VERSION unless this message was read from a stream.
      root.addAttribute("version", _version);

      // UserInfo is written only when a company is set, since company is required on that element;
      // a username or password set without a company is dropped from the output.
      if( _company != null )
      {
         Element userInfo = new Element("UserInfo");
         root.addContent(userInfo);
         userInfo.addAttribute("company", _company);

         if( _username != null )
         {
            userInfo.addAttribute("username", _username);
         }
         if( _passwd != null )
         {
            //Encrypt the password so it is not readable in the header.
            String encryptedPasswd = RSEncryption.encryptString(_passwd);

            // Only the encrypted text goes into the attribute; the plain field is left unchanged.
            userInfo.addAttribute("passwd", encryptedPasswd);
         }
      }

      if( _locale != null )
      {
         Element localeElem = new Element("Locale");
         root.addContent(localeElem);

          localeElem.addAttribute("language",  _locale.getLanguage());
          localeElem.addAttribute("country",  _locale.getCountry());

          String variant = _locale.getVariant();
          // Locale.getVariant returns an empty string rather than null when there is no variant,
          // so this attribute is written in every case, empty when unset.
          if( variant != null )
          {
             localeElem.addAttribute("variant",  _locale.getVariant());
          }
       }
      Element reqElem = new Element("Request");
      root.addContent(reqElem);
      // The request supplies its own specific element, for example a PageRequest, nested inside
      // the generic Request wrapper.
      reqElem.addContent(_request.toElement());

      return root;
   }

   public void doOutput( OutputStream out )
      throws Exception
   {
      // Fails with a protocol error before any tree is built, which is what happens for a message
      // made with the no-arg constructor.
      if( _request == null )
      {
         throw new ProtocolException(ProtocolStrings.E_INVALID_OPERATION);
      }

      Element root = _getRootElement();
      // The DOCTYPE text is the root name followed by the bracketed internal subset, giving
      // "RemoteSearchRequest [<!ELEMENT ...>]".
      DocType doctype = new DocType(new StringBuffer(root.getName()).append(" [")
                                                                   .append(_getInlineDTD()).append("]")
                                                                   .toString());
      Document document = new Document(root, doctype);

      // The document must be set before super.doOutput, which writes the document the base class
      // holds.
      setDocument(document);
      super.doOutput(out);
   }

   public String getCompany()
   {
      //basic authentication: string - company
      return _company;
   }

   public Locale getLocale()
   {
      return _locale;
   }

   public String getPassword()
   {
      //basic authentication: string - password
      return _passwd;
   }

   public Request getRequest()
   {
      return _request;
   }

   public String getUserName()
   {
      //basic authentication: string - username
      return _username;
   }

   public String getVersion()
   {
      return _version;
   }

   public void setLocale(Locale locale)
   {
      _locale = locale;
   }

   public void setRequest(Request request)
   {
      _request = request;
   }

   /**
    * Parameter order is company, password, username; a null company means no UserInfo is written
    * even if the other two are set.
    */
   public void setUserInfo(String company, String passwd, String username)
   {
      _company = company;
      _passwd = passwd;
      _username = username;
   }
}
