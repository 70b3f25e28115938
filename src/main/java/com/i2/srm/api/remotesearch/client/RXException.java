package com.i2.srm.api.remotesearch.client;

import com.i2.explore.xdapi.XDException;

/**
 * Generalized base exception class for all API interactions with a remote
 * SRM data system (in other words, a system where the data processing and
 * storage is on a remote system from which it is being retrieved).
 */

public class RXException extends XDException
{
    /**
     * Wraps any exception, such as URL parse or configuration lookup failures, so callers see one
     * type.
     */
    public RXException(Exception e)
    {
        super(e);
    }

    public RXException(String error)
    {
        super(error);
    }

    /**
     * Exception thrown when an attempt is made to open an attachment other than
     * in a URL / link format.
     */

    public static class AttachmentIsNotURLException extends RXException
    {
        public AttachmentIsNotURLException()
        {
            super("Attachment is not a URL.");
        }
    }

    /**
     * Exception thrown when the caller attempts to extract an attachment data
     * stream from an attachment which is remote.
     */

    public static class AttachmentIsRemoteException extends RXException
    {
        public AttachmentIsRemoteException()
        {
            // The cast picks the String constructor, since a bare null would be ambiguous. The
            // exception carries no message.
            super((String)null);
        }
    }
}
