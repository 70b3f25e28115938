/*
 * Checked base exception that can wrap another exception and take its message; it also defines the
 * two validation failures thrown by RSEncryption.encryptPassword.
 */
package com.i2.srm.api.remotesearch.common;

public class RSException extends Exception {

	private Exception _original = null;
	
	public RSException(Exception orig)
	{
		super(orig.getMessage());
		this._original = orig;
	}

	public RSException(String message)
	{
		super(message);
	}
	
	/**
	 * When this exception wraps another, prints the wrapped exception's trace instead of this
	 * one's.
	 */
	public void printStackTrace()
	{
		if (_original != null)
			_original.printStackTrace();
		else
			super.printStackTrace();
	}
	
	public static class InvalidPasswordLengthException extends RSException
	{
		public InvalidPasswordLengthException()
		{
			super("Password length is invalid");
		}
	}

	public static class PasswordCharacterException extends RSException
	{
		public PasswordCharacterException()
		{
			super("Password contains non-alphanumeric characters");
		}
	}
}
