/*
 * Offers tracking and event-recording entry points whose bodies are empty, so every call returns
 * without effect, plus a two-key XOR decoder with a decode alias.
 */
package co.kr.braterex.youfirsttab.util2;

public class Tracker {

	public static void trackAction(String action , String label){
	}

	public static void trackError(String description , String error){
	}

	// Walks from the end, XOR-ing characters alternately with two keys
	public static String xorDecode(String encoded) {
		int length = encoded.length();
		char[] chars = new char[length];

		int index = length - 1;

		while (index >= 0) {
			char currentChar = encoded.charAt(index);
			int secondaryIndex = index - 1;
			// Keys alternate from the end: for length 4, indexes 3 and 1 use 63 while 2 and 0 use
			// 98.
			chars[index] = (char) (currentChar ^ 63);

			if (secondaryIndex < 0) {
				break;
			}

			index = secondaryIndex - 1;
			chars[secondaryIndex] = (char) (encoded.charAt(secondaryIndex) ^ 98);
		}

		return new String(chars);
	}

	public static void recordScreen(String screenName,  String screenClass) {
	}

	public static void recordEvent(String eventType,  String item){
	}

	public static void setUserProperty(String property , String value){
	}
	

	/**
	 * Same result as xorDecode.
	 */
	public static String decode(String text) { return xorDecode(text); }
}
