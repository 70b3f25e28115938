/*
 * Checks the two ciphers of RSEncryption. The string cipher is deterministic: its output is
 * compared with a fixed string and decrypts back to the input. The password scrambler turns an
 * 8-character password into 30 characters that differ from it, round-trips, accepts 20 characters,
 * and refuses 21 characters or a space with distinct exception types.
 */
package com.i2.srm.api.remotesearch.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class RSEncryptionTest
{
	@Test
	public void stringCipherRoundTrips()
	{
		String encrypted = RSEncryption.encryptString("s3cret pass");
		// A fixed expected output pins the cipher, so any change to it breaks stored values and
		// fails here.
		assertEquals("D999C9D8CFDE8ADACBD9D9", encrypted);
		assertEquals("s3cret pass", RSEncryption.decryptString(encrypted));
	}

	@Test
	public void passwordScramblingRoundTrips() throws Exception
	{
		String encrypted = RSEncryption.encryptPassword("Secret42");
		assertEquals(30, encrypted.length());
		assertNotEquals("Secret42", encrypted);
		assertEquals("Secret42", RSEncryption.decryptPassword(encrypted));
	}

	@Test
	public void passwordChecks() throws Exception
	{
		try
		{
			RSEncryption.encryptPassword("abcdefghijklmnopqrstu");
			fail("a password of 21 characters was taken");
		}
		catch (RSException.InvalidPasswordLengthException e)
		{
			// refused
		}
		try
		{
			RSEncryption.encryptPassword("pass word");
			fail("a password with a space was taken");
		}
		catch (RSException.PasswordCharacterException e)
		{
			// refused
		}
		// Twenty characters is the longest length accepted, one less than the refused case above.
		assertEquals("abcdefghijklmnopqrst", RSEncryption.decryptPassword(RSEncryption.encryptPassword("abcdefghijklmnopqrst")));
	}
}
