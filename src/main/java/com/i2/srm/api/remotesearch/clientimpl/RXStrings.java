package com.i2.srm.api.remotesearch.clientimpl;

/**
 * This class defines static strings for error messages used by the
 * client side implementation classes.
 */
class RXStrings
{
    /**
     * Messages wrapped in RXException. INVALID_OPERATION marks unsupported operations, and
     * NOT_IMPLEMENTED marks methods not provided.
     */
    public final static String E_INVALID_OPERATION = "This is an invalid operation.";
    public final static String E_NOT_IMPLEMENTED = "This method is not implemented yet.";
    public final static String E_BAD_RESPONSE_TYPE = "Bad response type.";
    public final static String E_ITEM_NOT_FOUND = "Cannot find the specified item.";
    public final static String E_QUERY_CANCELLED = "The query was cancelled.";
    public final static String E_CANNOT_CONVERT_UOM = "UOM conversion is not possible.";
}
