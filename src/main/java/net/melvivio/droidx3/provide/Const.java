/*
 * Holds two integer flags and a string helper that XORs characters from the end backward with two
 * alternating keys; an argument of static type String selects the overload that returns it
 * unchanged.
 */
package net.melvivio.droidx3.provide;

public final class Const {
	public final static int FLAG_ROOTING_SCAN_DETECTED = 9219;
	
	public final static int FLAG_ROOTING_SCAN_LOG_WRITE_SUCCESS = 16384;
	
	public static String decodeString(final Object obj) {
		final String sEncStr = (String)obj;
		final int len = sEncStr.length();
		final char[] cDecChars = new char[len];
		
		for ( int i = len - 1; i >= 0; )
		{
			cDecChars[i] = (char)(sEncStr.charAt(i)^(int)0x4E); i--;
			if ( i < 0 ) break;
			cDecChars[i] = (char)(sEncStr.charAt(i)^(int)0x2C); i--;
		}
		return new String(cDecChars);
	}

	public static String decodeString(String text) { return text; }
}
