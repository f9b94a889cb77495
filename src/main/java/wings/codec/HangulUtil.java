/*
 * Processes text one char at a time, widening each char to an int code with charToInt. A Hangul
 * syllable in U+AC00..U+D7A3 is replaced by an entry of EMPTY_CHARS chosen by (code - 0xAC00) /
 * 588. Any other code goes back through codePointToChar, which round-trips it through hex text.
 * charsInSet turns a set string into one flag per character, and decomposeSelected uses those
 * flags to pick each character's treatment.
 */
package wings.codec;

public class HangulUtil {
	public static final int HANGUL_START = 0xAC00;
	public static final int HANGUL_END = 0xD7A3;

	/**
	 * Each initial consonant covers 21 vowels times 28 finals, which is 588 syllables.
	 */
	public static final int JAMO_COUNT = 588;
	public static final int[] EMPTY_INTS = {};
	public static final char[] EMPTY_CHARS = {};

	/**
	 * A null text gives null rather than an empty array.
	 */
	public static int[] codePoints(String text) {
		int codes[] = null;
		if (text != null) {
			codes = new int[text.length()];

			for (int i = 0, length = text.length(); i < length; ++i) {
				codes[i] = charToInt(text.charAt(i));
			}
		}

		return codes;
	}

	/**
	 * Returns null for null text; otherwise each flag tells whether that character occurs in
	 * EMPTY_CHARS.
	 */
	public static boolean[] charsInSet(String text) {
		if (text == null) {
			return null;
		} else {
			boolean[] flags = new boolean[text.length()];

			for (int i = 0, length = text.length(); i < length; ++i) {
				char c = text.charAt(i);
				boolean found = false;
				char[] set = EMPTY_CHARS;

				for (int j = 0, setLength = set.length; j < setLength; ++j) {
					char candidate = set[j];
					if (c == candidate) {
						found = true;
						break;
					}
				}

				flags[i] = found;
			}

			return flags;
		}
	}

	public static String decomposeHangul(String text) {
		StringBuffer buffer = new StringBuffer();

		for (int code : codePoints(text)) {
			if (HANGUL_START <= code && code <= HANGUL_END) {
				// index of the syllable's initial consonant
				char initial = EMPTY_CHARS[(code - HANGUL_START) / JAMO_COUNT];
				buffer.append(initial);
			} else {
				char other = codePointToChar(code);
				buffer.append(other);
			}
		}

		return buffer.toString();
	}

	public static char hexToChar(String hex) { return (char) Integer.parseInt(hex, 0x10); }

	/**
	 * index counts only kept characters. For text "a*b" with flags {true, false}, 'a' uses flag 0,
	 * '*' is dropped, and 'b' uses flag 1. Characters beyond the flags are dropped entirely, and a
	 * null flag array copies every kept character as is.
	 */
	public static String decomposeSelected(String text, boolean[] selected) {
		StringBuffer buffer = new StringBuffer();
		int[] codes = codePoints(text);
		int skipped = 0;

		for (int i = 0; i < codes.length; ++i) {
			int code = codes[i];
			// '*' and '#' are dropped and not counted against the selection
			if (code != 42 && code != 35) {
				if (selected != null) {
					int index = i - skipped;
					if (index <= selected.length - 1) {
						if (selected[index]) {
							if (HANGUL_START <= code && code <= HANGUL_END) {
								char initial = EMPTY_CHARS[(code - HANGUL_START) / JAMO_COUNT];
								buffer.append(initial);
							} else {
								char other = codePointToChar(code);
								buffer.append(other);
							}
						} else {
							char plain = codePointToChar(code);
							buffer.append(plain);
						}
					}
				} else {
					char plain = codePointToChar(code);
					buffer.append(plain);
				}
			} else {
				++skipped;
			}
		}

		return buffer.toString();
	}

	private static String intToHex(int value) { return Long.toHexString((long) value); }

	public static String decomposeWithSet(String text, String set) { return decomposeSelected(text, charsInSet(set)); }

	/**
	 * Round-trips through hex text: 0x41 becomes "41" and is parsed back to 65, which is 'A'.
	 */
	public static char codePointToChar(int code) { return hexToChar(intToHex(code)); }

	public static int charToInt(char c) { return c; }
}
