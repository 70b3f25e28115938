/*
 * Reversibly obscures short alphanumeric passwords as 30-symbol strings over the 62-symbol
 * alphabet 0-9, A-Z, a-z, and obscures arbitrary strings as hex text. encryptPassword interleaves
 * the password with a shifted mask and rotates the result. It prefixes a three-symbol header
 * holding the length and a time-derived shift, then reverses, shifts by KEY2 and rotates by KEY2 -
 * 2. decryptPassword undoes these steps in reverse order and hands the body to descramble.
 * encryptString and decryptString form a separate XOR-and-hex pair.
 */
package com.i2.srm.api.remotesearch.common;

public class RSEncryption
{
	private static final int MIN_UPWD_LEN = 4;
	private static final int MAX_UPWD_LEN = 20;
	private static final int MAX_EPWD_LEN = 30;
	private static final int ASCII_VAL_WIDTH = 62;
	private static final int LEN_SCRMBLD_PWD = 27;
	public static final int KEY1 = 75;
	public static final int KEY2 = 11;
	public static final int KEY3 = 39;

	/**
	 * Maps 0-9 to 0-9, A-Z to 10-35 and a-z to 36-61; any other character maps to 0.
	 */
	private static int charToInt(char chr)
	{
		if (chr >= '0' && chr <= '9')
			return chr-48;
		else if (chr >= 'A' && chr <= 'Z')
			return chr-55;
		else if (chr >= 'a' && chr <= 'z')
			return chr-61;
		else
			return 0;
	}

	public static String decryptPassword(String epwd) {
		int upwdlen, shiftbit1, shiftbit2, shiftbits, offset;
		StringBuffer buff1 = new StringBuffer(2 * MAX_EPWD_LEN + 4);
		StringBuffer buff2;
		char c;

		offset = KEY2 - 2;
		if (offset > 0) 
		{
			// Rotates right by KEY2 - 2 (9) to undo the final left rotation in encryptPassword;
			// epwd needs at least 30 characters.
			buff1.append(epwd.substring(MAX_EPWD_LEN - offset)).append(epwd.substring(0, MAX_EPWD_LEN - offset));
		}
		else 
		{
			buff1.append(epwd);
		}
		buff2 = new StringBuffer();
		for (offset = 0; offset < MAX_EPWD_LEN; ++offset) 
		{
			c = buff1.charAt(offset);
			// Adding ASCII_VAL_WIDTH before subtracting KEY2 keeps the value non-negative, e.g.
			// '5' (5) gives (62 + 5 - 11) % 62 = 56, which is 'u'.
			c = intToChar((ASCII_VAL_WIDTH + charToInt(c) - KEY2) % ASCII_VAL_WIDTH);
			buff2.append(c);
		}
		buff2 = buff2.reverse();
		// After reversal the first three symbols are the header written by encryptPassword: the
		// length and two shift digits, each stored plus 13.
		upwdlen = (ASCII_VAL_WIDTH + charToInt(buff2.charAt(0)) - 13) % ASCII_VAL_WIDTH;
		shiftbit1 = (ASCII_VAL_WIDTH + charToInt(buff2.charAt(1))- 13) % ASCII_VAL_WIDTH;
		shiftbit2 = (ASCII_VAL_WIDTH + charToInt(buff2.charAt(2))- 13) % ASCII_VAL_WIDTH;
		buff1 = new StringBuffer(buff2.toString().substring(3));
		// Recovers the rotation encryptPassword used, e.g. digits 2 and 5 give 25 % 27 = 25, so
		// the 27-symbol body is rotated right by 25.
		shiftbits = (shiftbit1 * 10 + shiftbit2) % LEN_SCRMBLD_PWD;
		offset = shiftbits % LEN_SCRMBLD_PWD;
		
		if (offset > 0) 
		{
			buff2 = new StringBuffer(buff1.toString().substring(LEN_SCRMBLD_PWD - offset));
			buff2.append(buff1.toString().substring(0,LEN_SCRMBLD_PWD - offset));
		}
		else 
		{
			buff2 = buff1;
		}
		return descramble(buff2.toString(), upwdlen);
	}

	/**
	 * Expects even-length hex text; with an odd length the last substring call throws
	 * StringIndexOutOfBoundsException.
	 */
	public static String decryptString(String inString)
	{
		int intByte, xorByte;
		long inByte;
		String byteString;
		byte byteArray[] = new byte[inString.length() / 2];
		for (int i = 0; i * 2 < inString.length(); ++i)
		{
			byteString = inString.substring(i * 2, i * 2 + 2);
			inByte = Long.parseLong(byteString, 16);
			intByte = (int)inByte;
			xorByte = intByte ^ 0xaa;
			byteArray[i] = (byte)xorByte;
		}
		return new String(byteArray);
	}

	/**
	 * Reads every (27 / upwdlen)-th symbol, matching scramble's layout, e.g. a 6-character
	 * password is read from positions 0, 4, 8, 12, 16 and 20.
	 */
	private static String descramble(String scrmbldpwd, int upwdlen)
	{
		int offset, ind;
		offset = LEN_SCRMBLD_PWD / upwdlen;
		StringBuffer buf = new StringBuffer(upwdlen);

		for (ind = 0; ind < upwdlen; ind++) 
			buf.append(scrmbldpwd.charAt(offset * ind));

		return buf.toString();
	}

	public static String encryptPassword(String password) 
	throws RSException.InvalidPasswordLengthException, RSException.PasswordCharacterException
	{
		StringBuffer buff1 = new StringBuffer(2 * MAX_EPWD_LEN + 4);
		StringBuffer buff2 = new StringBuffer(2 * MAX_EPWD_LEN + 4);
		int pwdLen = password.length();
		if (pwdLen > MAX_UPWD_LEN) 
			throw new RSException.InvalidPasswordLengthException();
		
		for (int i = 0; i < pwdLen; i++) 
		{
			if (!Character.isLetterOrDigit(password.charAt(i))) 
				throw new RSException.PasswordCharacterException();
		}
		StringBuffer encrypt = new StringBuffer();
		int offset;
		char c;
		char pwdLenChar = intToChar((13 + pwdLen) % ASCII_VAL_WIDTH);

		// The shift is the current second plus KEY2, in the range 11 to 70, so one password gives
		// different outputs at different times; decryption reads the shift back from the header.
		long currentTime = System.currentTimeMillis()/1000;
		currentTime %= 60;
		int shiftbit = (int) currentTime + KEY2;
		if (shiftbit < 10)
			encrypt.append('0');
		encrypt.append(shiftbit);
		// Header is length + 13, then each shift digit + 13, e.g. length 6 and shift 25 give 'J',
		// 'F', 'I'.
		buff1.append(pwdLenChar);
		buff1.append(intToChar((13 + charToInt(encrypt.charAt(0))) % ASCII_VAL_WIDTH));
		buff1.append(intToChar((13 + charToInt(encrypt.charAt(1))) % ASCII_VAL_WIDTH));
		encrypt = new StringBuffer();
		encrypt.append(scramble(password, shiftbit));
		// Rotates the 27-symbol scramble left by shift % 27; header plus body then make exactly
		// MAX_EPWD_LEN (30) symbols.
		offset = shiftbit % LEN_SCRMBLD_PWD;
		if (offset > 0) {
			buff2.append(encrypt.toString().substring(offset));
			for (int i = 0; i < offset; ++i) {
				buff2.append(encrypt.charAt(i));
			}
		}
		else {
			buff2.append(encrypt);
		}

		encrypt = new StringBuffer();
		encrypt.append(buff1).append(buff2);
		encrypt = encrypt.reverse();
		buff2 = new StringBuffer();

		for (offset = 0; offset < MAX_EPWD_LEN; ++offset) 
		{
			c = encrypt.charAt(offset);
			c = intToChar((charToInt(c) + KEY2) % ASCII_VAL_WIDTH);
			buff2.append(c);
		}
		encrypt = new StringBuffer();

		// Final left rotation by 9, which decryptPassword undoes first.
		offset = KEY2 - 2;
		if (offset > 0) 
		{
			encrypt.append(buff2.toString().substring(offset));
			for (int i = 0; i < offset; ++i) {
				encrypt.append(buff2.charAt(i));
			}
		}
		else {
			encrypt.append(buff2);
		}
		return encrypt.toString();
	}

	/**
	 * XORs each byte of the platform-default encoding with 0xaa and writes it as two uppercase hex
	 * digits, e.g. 'A' (0x41) becomes "EB"; decryptString reverses this.
	 */
	public static String encryptString(String inString)
	{
		String encryptedString = "";
		byte[] bytes = inString.getBytes();
		for (int i=0; i < bytes.length; i++)
		{
			int intbyte = bytes[i] & 0xff;
			int xorbyte = intbyte ^ 0xaa;
			String byteString = Long.toHexString(xorbyte);
			if (byteString.length() == 0)	
				byteString = new StringBuffer("00").append(byteString).toString();
			else if (byteString.length() == 1)
				byteString = new StringBuffer("0").append(byteString).toString();
			encryptedString = new StringBuffer(encryptedString).append(byteString).toString();
		}
		encryptedString = encryptedString.toUpperCase();
		return encryptedString;
	}

	/**
	 * Inverse of charToInt for 0-61; any other value yields a space.
	 */
	private static char intToChar(int value) {
		if (value >= 0 && value <= 9) {
			return (char)(value + 0x30);
		} else if (value >= 10 && value <= 35) {
			return (char)(value + 0x37);
		} else if (value >= 36 && value <= 61) {
			return (char)(value + 0x3d);
		}
		return ' ';
	}

	private static String scramble(String Txt, int shiftbits)
	{
		String basemaskstr = "Ja9j23kJjBcf89Zx02jf0sjdaf93aA", maskstr;
		int offset, ind, i, templen, spacing;
		StringBuffer encrypt;
		char c;
		StringBuffer maskstrbuff = new StringBuffer();
		// Every mask symbol is shifted by the same amount, so the filler symbols depend on the
		// time-derived shift.
		int modshiftbits = shiftbits % ASCII_VAL_WIDTH;
		for (offset = 0; offset < MAX_EPWD_LEN; ++offset) 
		{
			c = basemaskstr.charAt(offset);
			c = intToChar((charToInt(c) + modshiftbits) % ASCII_VAL_WIDTH);
			maskstrbuff.append(c);
		}
		maskstr = maskstrbuff.toString();
		templen = Txt.length();
		// Each password character is followed by (27 / length - 1) mask symbols, and the tail is
		// padded from the start of the mask, e.g. length 6 gives 6 blocks of 4 plus 3 padding
		// symbols.
		spacing = LEN_SCRMBLD_PWD / templen - 1;
		encrypt = new StringBuffer();
		ind = 0;
		for (i = 0; i < templen; ++i) 
		{
			encrypt.append(Txt.charAt(i));
			for (ind = 0; ind < spacing; ++ind)
				encrypt.append(maskstr.charAt(ind + spacing * i));
		}

		for (i = 0; encrypt.length() < LEN_SCRMBLD_PWD; ++i) {
			encrypt.append(maskstr.charAt(i));
		}

		return encrypt.toString();
	}
}
