package com.i2.srm.api.remotesearch.common;

/**
 * Collection of small functions useful when converting between strings and numbers.
 * Jumbling up the word type and value is error prone when converting, for example, from xml string to bean.
 */
public class RSUtility
{
	/**
	 * Convert String to boolean
	 * @param value
	 * @return
	 */

	public static boolean booleanValue(String value) {
		// Any value other than "true" in any case, null included, gives false.
		return Boolean.valueOf(value).booleanValue();
	}

	/**
	 * Convert a string to a double value. 
	 * @param value
	 * @return
	 */
	public static double doubleValue(String value) {
		// Throws NumberFormatException on text that is not a number and NullPointerException on
		// null.
		return Double.valueOf(value).doubleValue(); 
	}

	/**
	 * Convert a String to an int value.
	 * @param value
	 * @return
	 */
	public static int intValue(String value) {
		// Throws NumberFormatException on null, empty or non-numeric text, and on values outside
		// the int range.
		return Integer.parseInt(value);
	}
	
	/**
	 * Convert a String to a long value.
	 * @param value
	 * @return
	 */
	public static long longValue(String value) {
		// Same rules as intValue, with the long range.
		return Long.parseLong(value);
	}

	/**
	 * Simple method that returns an empty string in place of a null string. 
	 * Otherwise it returns value unchanged.
	 * @param value
	 * @return
	 */
	public static String nonNullString(String value) {
		return value == null ? "" : value;
	}

	/**
	 * Convert double to string
	 * @param value
	 * @return
	 */
	public static String strValue(double value) {
		return String.valueOf(value);
	}
	
	/**
	 * Convert int to a String
	 * @param value
	 * @return
	 */
	public static String strValue(int value) {
		return String.valueOf(value);
	}
	
	/**
	 * Convert a long to a string
	 * @param value
	 * @return
	 */
	public static String strValue(long value) {
		return String.valueOf(value);
	}
	/**
	 * Convert a boolean to a string
	 * @param value
	 * @return
	 */
	public static String strValue(boolean value) {
		return String.valueOf(value);
	}
}
