/*
 * Abstract Runnable that carries one value, fixed at construction, for a subclass's run() to read
 * through getValue; it also holds a two-key XOR character decoder.
 */
package app.core;

public abstract class RunnableWithParam<T> implements Runnable {
	T value;

	public RunnableWithParam(T object) {
		value = object;
	}

	public T getValue() {
		return value;
	}

	/**
	 * Walks backward from the last character, XORing that one with 67, the one before with 93, and
	 * alternating to the start.
	 */
	public static String decodeXor(String payload) {
		int key1 = 67;
		int key2 = 93;
		int length = payload.length();
		char[] buffer = new char[length];
		while (--length >= 0) {
			char current = payload.charAt(length);
			buffer[length] = (char) (current ^ key1);
			length--;
			if (length < 0) {
				break;
			}
			current = payload.charAt(length);
			buffer[length] = (char) (current ^ key2);
		}
		return new String(buffer);
	}

	public static String decode(String text) { return decodeXor(text); }
}
