/*
 * Converts Hangul syllables to their initial consonants, either for every syllable or only at
 * positions flagged by a mask. The initial's index is the syllable's offset from HANGUL_START
 * divided by SYLLABLE_STRIDE, and other characters pass through unchanged. decomposeByPattern
 * builds the mask by marking pattern positions holding a character from INITIALS, then feeds it to
 * decomposeWithMask.
 */
package co.kr.braterex.youfirsttab.util2;

public class HangulUtils {

	public static final int HANGUL_START = 44032;
	public static final int HANGUL_END = 55203;
	/**
	 * Syllables sharing one initial consonant: 21 vowels times 28 finals; e.g. code 44620 gives
	 * (44620 - 44032) / 588 = 1.
	 */
	public static final int SYLLABLE_STRIDE = 588;

	public static final int[] EMPTY_INTS = new int[0];
	public static final char[] INITIALS = new char[0];


	public static String decomposeWithMask(String input, boolean[] mask) {
		StringBuilder output = new StringBuilder();
		int[] codes = toCharCodes(input);
		int spaceOffset = 0;

		for (int i=0; i<codes.length; ++i) {
			int code = codes[i];
			// '*' and '#' are skipped and shift the mask index
			if (code == 42 || code == 35) {
				spaceOffset += 1;
				continue;
			}

			// With no mask every remaining character is copied unchanged.
			if (mask == null) {
				output.append(codeToChar(code));
				continue;
			}

			// For input "a*b", b sits at i=2 but uses mask[1] because one '*' was skipped.
			int adjustedIndex = i - spaceOffset;
			// Characters beyond the mask's length are dropped from the output, not copied.
			if (adjustedIndex > mask.length-1) {
				continue;
			}
			if (mask[adjustedIndex]) {
				if (HANGUL_START <= code && code <= HANGUL_END) {
					output.append(INITIALS[(code - HANGUL_START) / SYLLABLE_STRIDE]);
				} else {
					output.append(codeToChar(code));
				}
			} else {
				output.append(codeToChar(code));
			}
		}
		return output.toString();
	}

	public static int[] toCharCodes(String s) {
		int[] c = null;
		if (s != null) {
			c = new int[s.length()];
			for (int i=0, len = s.length(); i<len; ++i) {
				c[i] = charToInt(s.charAt(i));
			}
		}
		return c;
	}

	public static int charToInt(char ch) {
		return ch;
	}

	/**
	 * Round-trips the code through hex text, e.g. 65 becomes "41" and then 'A'.
	 */
	public static char codeToChar(int i) {
		return parseHexChar(toHex(i));
	}

	public static char parseHexChar(String s) {
		return (char) Integer.parseInt(s, 16);
	}

	private static String toHex(int i) {
		return Long.toHexString(i);
	}

	public static String decomposeToInitials(String input) {
		StringBuilder output = new StringBuilder();
		for (int code : toCharCodes(input)) {
			if (HANGUL_START <= code && code <= HANGUL_END) {
				output.append(INITIALS[(code - HANGUL_START) / SYLLABLE_STRIDE]);
			} else {
				output.append(codeToChar(code));
			}
		}
		return output.toString();
	}

	/**
	 * A null pattern yields a null mask, so decomposeWithMask copies the input apart from '*' and
	 * '#'.
	 */
	public static boolean[] buildInitialMask(String input) {
		if (input == null) {
			return null;
		} else {
			boolean[] mask = new boolean[input.length()];
			for (int i=0, len = input.length(); i<len; i++) {
				char ch = input.charAt(i);

				boolean isInitial = false;
				for (char j : INITIALS) {
					if (ch == j) {
						isInitial = true;
					}
				}
				mask[i] = isInitial;
			}
			return mask;
		}
	}

	public static String decomposeByPattern(String input, String pattern) {
		return decomposeWithMask(input, buildInitialMask(pattern));
	}

}
