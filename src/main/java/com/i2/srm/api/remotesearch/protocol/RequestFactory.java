/*
 * Turns the Request element of a parsed message into the matching Request subclass by looking for
 * a known child element.
 */
package com.i2.srm.api.remotesearch.protocol;

import org.jdom.Element;

public class RequestFactory
{
    public static Request createRequest
        (RequestXMLMessage message, Element reqElem)
        throws Exception
    {
        // Children are tried in a fixed order and the first one found wins, so a message with
        // several would become an AboutRequest before any other kind.
        Element elem = reqElem.getChild("AboutRequest");
        if ( elem != null )
            return new AboutRequest(message, elem);

        elem = reqElem.getChild("CountRequest");
        if ( elem != null )
            return new CountRequest(message, elem);
            
        elem = reqElem.getChild("PageRequest");
        if ( elem != null )
            return new PageRequest(message, elem);
        
        elem = reqElem.getChild("FetchRequest");
        if ( elem != null )
            return new FetchRequest(message, elem);

        elem = reqElem.getChild("AttachmentInfoRequest");
        if ( elem != null )
            return new AttachmentInfoRequest(message, elem);

        elem = reqElem.getChild("AttachmentFileRequest");
        if ( elem != null )
            return new AttachmentFileRequest(message, elem);
            
        // Reached when none of the six children is present.
        throw new ProtocolException(ProtocolStrings.E_UNKNOWN_REQUEST);
    }
}
