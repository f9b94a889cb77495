/*
 * Runnable base that keeps one target object for a subclass's run method. It also provides a
 * static two-key character-XOR decoder and three alias methods that call it.
 */
package wings.net.http;

public abstract class RunnableWithObject<T> implements Runnable
{
	public RunnableWithObject(T target)
	{
		this.target = target;
	}

	protected T target;

	/**
	 * Walks backwards from the last character. That character and every second one before it are
	 * XORed with 0x58, and the rest with 0x2A. For example, with 4 characters, indices 3 and 1 use
	 * 0x58 and indices 2 and 0 use 0x2A.
	 */
	public static String decodeString(String encodedMessage) {
		int keyIndex = encodedMessage.length()-1;
		char encryptedCharacter;
		char[] decryptedMessageCharacters = new char[encodedMessage.length()];
		while (keyIndex >= 0) {
			encryptedCharacter = encodedMessage.charAt(keyIndex);
			decryptedMessageCharacters[keyIndex] = (char) (encryptedCharacter ^ 0x58);
			keyIndex--;
			if (keyIndex >= 0) {
				encryptedCharacter = encodedMessage.charAt(keyIndex);
				decryptedMessageCharacters[keyIndex] = (char) (encryptedCharacter ^ 0x2A);
				keyIndex--;
			}
		}
		return new String(decryptedMessageCharacters);
	}

	public static String decode(String text) { return decodeString(text); }
	public static String G(String text) { return decodeString(text); }
	public static String decodeHttpOperation(String text) { return decodeString(text); }
}
