/*
 * Lazily creates a single Handler bound to the main looper and returns it on every call, alongside
 * a two-key XOR decoder.
 */
package co.kr.braterex.youfirsttab.util2;

import android.os.Handler;
import android.os.Looper;

public class MainHandler {

	private static Handler mainHandler = null;
	
	public static Handler getMainHandler() {
		if (mainHandler == null) {
			// The lock is taken only while the field is null, and the second check stops a thread
			// that waited from creating another Handler.
			synchronized(MainHandler.class) {
				if (mainHandler == null) {
					mainHandler = new Handler(Looper.getMainLooper());
				}
			}
		}
		return mainHandler;
	}

	// Walks from the end, XOR-ing characters alternately with two keys
	public static String xorDecode(String encoded) {
		int length = encoded.length();
		char[] chars = new char[length];

		int index = length - 1;

		while (index >= 0) {
			char currentChar = encoded.charAt(index);
			int secondaryIndex = index - 1;
			// Keys alternate from the end, 102 on the last character and 116 on the one before it.
			chars[index] = (char) (currentChar ^ 102);

			if (secondaryIndex < 0) {
				break;
			}

			index = secondaryIndex - 1;
			chars[secondaryIndex] = (char) (encoded.charAt(secondaryIndex) ^ 116);
		}

		return new String(chars);
	}
}
