/*
 * Signals a protocol error, carrying either a message string or a wrapped exception through
 * RSException.
 */
package com.i2.srm.api.remotesearch.protocol;

import com.i2.srm.api.remotesearch.common.RSException;

public class ProtocolException extends RSException
{
    public ProtocolException(Exception e)
    {
        super(e);
    }

    public ProtocolException(String msg)
    {
        super(msg);
    }
}
