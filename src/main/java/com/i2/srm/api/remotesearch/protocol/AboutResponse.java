/*
 * Represents the reply to an about request in two modes. Built locally, it reports version "1.0"
 * and serializes it as an AboutResponse element with a version attribute. Built from a received
 * message, it wraps the parsed element and reads the version attribute from that element.
 */
package com.i2.srm.api.remotesearch.protocol;

import org.jdom.Element;

public class AboutResponse extends Response
{
    // jdom Element if we are created from a received xml document
    private Element _aboutElem;

    // the version reported in the response
    private String _version;

    public AboutResponse()
        throws Exception 
    {
        _version = "1.0";
    }

    public AboutResponse(ResponseXMLMessage message, Element aboutElem)
        throws Exception 
    {
        super(message);
        _aboutElem = aboutElem;
    }

    public int getResponseType() 
    {
        return TYPE_ABOUT;
    }

    public String getVersion() 
        throws Exception
    {
        // Locally built responses have no element and use the stored version; received ones read
        // the attribute, which jdom returns as null when absent.
        if(_aboutElem == null) return _version;

        return _aboutElem.getAttributeValue("version");
    }

    public Element toElement()
        throws Exception
    {
        if(_aboutElem != null) return _aboutElem;

        Element elem = new Element("AboutResponse");
        
        elem.addAttribute("version", _version);

        return elem;
    }
}
