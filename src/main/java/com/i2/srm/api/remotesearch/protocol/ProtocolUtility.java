/*
 * Declares no fields or methods; the class body is empty.
 */
package com.i2.srm.api.remotesearch.protocol;

public class ProtocolUtility
{
}
