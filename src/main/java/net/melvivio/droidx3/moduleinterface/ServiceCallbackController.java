/*
 * Keeps a single static ServiceCallback that other classes read after it has been set; until then
 * the getter returns null.
 */
package net.melvivio.droidx3.moduleinterface;

public class ServiceCallbackController {

	static private ServiceCallback mServiceCallback;
	
	public static ServiceCallback getServiceCallback() {
		return mServiceCallback;
	}

	public static void setServiceCallback(ServiceCallback serviceCallback) {
		mServiceCallback = serviceCallback;
	}
	
	public static String decodeString(final Object obj) {
		final String sEncStr = (String)obj;
		final int len = sEncStr.length();
		final char[] cDecChars = new char[len];
		
		// Works from the last character backward, alternating the two XOR keys, so the key pattern
		// is anchored at the end of the string.
		for ( int i = len - 1; i >= 0; )
		{
			cDecChars[i] = (char)(sEncStr.charAt(i)^(int)0x54); i--;
			if ( i < 0 ) break;
			cDecChars[i] = (char)(sEncStr.charAt(i)^(int)0x10); i--;
		}
		return new String(cDecChars);
	}

	public static String decodeString(String text) { return text; }
}
