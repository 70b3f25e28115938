package com.i2.srm.api.remotesearch.protocol;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;

import javax.mail.Session;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.jdom.Document;
import org.jdom.input.SAXBuilder;
import org.jdom.input.SAXHandler;
import org.jdom.output.XMLOutputter;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * a Base class for all tcars incoming/outgoing messages.
 */
public abstract class BaseXMLMessage 
{
    // xml document containing the xml portion of the message
    private Document _document;

    // an array of attachments - there can only be one
    private MimeBodyPart[] _attachs;


    public BaseXMLMessage()
    {
        _document = null;
        _attachs = null;
    }

    /**
     * create a BaseXMLMessage from an InputStream containing the raw message.
     * the message is either plain text or a MimeMultipart.
     * the xml portion of the message is initialized into an xml document which 
     * can be retrieved using the getDocument() method. the optional
     * attachments (if any) are extracted from the MimeMultipart message and are
     * stored for later retrieval using getAttachmentInputStream().
     */
    public BaseXMLMessage(InputStream in)
        throws Exception 
    {
        // The message is either a plain text body holding only the xml, or a multipart whose first
        // part is the xml and whose remaining parts are attachments.
        InputStream docIn = null;

        // create and initialize raw MimeMultipart message 
        MimeMessage mime = new MimeMessage((Session) null, in);

        Object content = mime.getContent();
        // A single text body means there are no attachments, so _attachs stays null.
        if(content instanceof String) {
            docIn = mime.getInputStream();
        } else {
            MimeMultipart multipart = (MimeMultipart) content;
 
            // get the first body part of the MimeMultipart
            MimeBodyPart firstPart = (MimeBodyPart) multipart.getBodyPart(0);
            docIn = firstPart.getInputStream();
            
            // create attachments (should only be one)
            _attachs = null;
            // The body part count includes the xml part. For example, 3 parts give 2 attachments,
            // taken from parts 1 and 2.
            int attachNum = multipart.getCount() - 1;
            // With no parts after the xml, _attachs stays null rather than an empty array, and
            // getNumberOfAttachments then returns 0.
            if(attachNum > 0) {
                _attachs = new MimeBodyPart[attachNum];
                for(int i = 0; i < attachNum; i++) {
                    _attachs[i] = (MimeBodyPart) multipart.getBodyPart(i + 1);
                }
            }
        }

        // create xml document from the MimeMultipart document; only the inline DTD is read:
        // external DTDs and entities resolve to nothing, and entity expansion is limited
        SAXBuilder builder = new SAXBuilder(true) {
            protected void configureParser(XMLReader parser, SAXHandler contentHandler) throws Exception {
                super.configureParser(parser, contentHandler);
                // The Xerces SecurityManager caps entity expansion during this parse.
                parser.setProperty("http://apache.org/xml/properties/security-manager", new org.apache.xerces.util.SecurityManager());
            }
        };
        builder.setEntityResolver(new EntityResolver() {
            // Every external entity and DTD reference resolves to an empty source. Nothing is
            // fetched from the public or system id.
            public InputSource resolveEntity(String publicId, String systemId) {
                return new InputSource(new StringReader(""));
            }
        });
        _document = builder.build(docIn);
    }

    /**
     * do the output for any classes derived from BaseXMLMessage
     */
    public void doOutput(OutputStream out)
        throws Exception 
    {
        // The same charset is used for both the plain text and the multipart forms of the xml.
        String charset = "utf-8";

        // create new MimeMessage of type MimeMultipart
        MimeMessage mime = new MimeMessage((Session) null);
     
        // Writes the xml indented by one space, with new lines between elements.
        XMLOutputter outputter = new XMLOutputter(" ", true);
        
        // This mirrors the parsing constructor: without attachments the xml is the whole text
        // body, and with them it is part 0 of a multipart/related.
        if(_attachs == null) {
            // no attachments - simply set xml as the MimeMessage content
            mime.setText(outputter.outputString(_document), charset);
        } else {
            // set content to MimeMultipart message with optional attachments
            MimeMultipart multipart = new MimeMultipart();
            multipart.setSubType("related");
            
            // the message part
            MimeBodyPart firstpart = new MimeBodyPart();
            firstpart.setText(outputter.outputString(_document), charset);
            multipart.addBodyPart(firstpart, 0);
            
            // add in the attachments (should only be one)
            if(_attachs != null) {
                for(int i = 0; i < _attachs.length; i++) {
                    // Attachments keep their order and follow the xml part, so attachment i
                    // becomes body part i + 1.
                    multipart.addBodyPart(_attachs[i], i + 1);
                }
            }
            
            mime.setContent(multipart);
        }
        
        // write the message to the output stream
        mime.writeTo(out);
    }

    /**
     * get an InputStream for the specified indexed attachment - attachments start at zero.
     */
    public InputStream getAttachmentInputStream(int index)
        throws Exception
    {
        // Indexes past the last attachment give null instead of throwing.
        if(index < _attachs.length) return _attachs[index].getInputStream();
        else return null;
    }

    /**
     * get the xml document for the message.
     */
    public Document getDocument() 
    {
        return _document;
    }

    /**
     * get the number of attachments (if any) in the BaseXMLMessage.
     */
    public int getNumberOfAttachments() 
    {
        if(_attachs == null) return 0;
        else return _attachs.length;
    }

    /**
     * set the array of attachments. this method is used
     * by derived classes to internally set attachments into the BaseXMLMessage.
     */
    protected void setAttachments(MimeBodyPart[] attachs) 
    {
        _attachs = attachs;
    }

    /**
     * set the xml document. this method is used
     * by derived classes to internally set the xml into the BaseXMLMessage.
     */
    protected void setDocument(Document document) 
    {
        _document = document;
    }
}
