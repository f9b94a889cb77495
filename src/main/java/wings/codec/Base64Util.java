/*
 * Converts between raw bytes and text forms (Base64, hex) and between byte arrays and big-endian
 * ints. Encoding runs through encodeBase64Lines, which turns each three-byte group into four
 * characters with encodeThreeBytes, handles a one- or two-byte remainder with encodeByte or
 * encodeTwoBytes, and then cuts the result into 64-character lines. Decoding filters the input,
 * extends it to a multiple of four characters, and hands each four-character group to
 * decodeBase64Chunks. Every 6-bit value becomes a character through base64Char. The only shared
 * state is the static hexPairs table, which toHexPair reads.
 */
package wings.codec;

import co.kr.braterex.youfirsttab.module.certification.Article;
import co.kr.braterex.youfirsttab.module.certification.ProfileData;

import java.math.BigInteger;

public class Base64Util {
	/**
	 * Sixteen entries, indexed by a nibble value 0..15 in toHexPair; the strings come from calls
	 * on Article and ProfileData.
	 */
	private static String[] hexPairs = new String[] {
		Article.xorText(""), ProfileData.decode(""), Article.xorText(""), ProfileData.decode(""),
		Article.xorText(""), ProfileData.decode(""), Article.xorText(""), ProfileData.decode(""),
		Article.xorText(""), ProfileData.decode(""), Article.xorText(""), ProfileData.decode(""),
		Article.xorText(""), ProfileData.decode(""), Article.xorText(""), ProfileData.decode("")
	};

	/**
	 * Stores the most significant byte first: 0x01020304 puts 1, 2, 3, 4 at
	 * dest[offset..offset+3], so dest needs four bytes of room from offset.
	 */
	public static void writeInt(int value, byte[] dest, int offset) {
		dest[offset] = (byte)(value >> 24);
		dest[offset + 1] = (byte)(value >> 16);
		dest[offset + 2] = (byte)(value >> 8);
		dest[offset + 3] = (byte)value;
	}

	/**
	 * Characters outside the alphabet other than '\n' and '=' (spaces or '\r', for example) throw
	 * NumberFormatException. The first '=' ends input, so anything after it is ignored.
	 */
	public static byte[] decodeBase64(String text) throws NumberFormatException {
		String clean = "";

		for(int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			// line breaks are skipped
			if (c == '\n') {
				continue;
			}

			if (c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z' || c >= '0' && c <= '9' || c == '+' || c == '/') {
				clean = new StringBuilder().insert(0, clean).append(c).toString();
			} else if (c == '=') {
				break;
			} else {
				throw new NumberFormatException();
			}
		}

		int length = clean.length();
		// Each full group of four characters gives three bytes; for example, 6 clean characters
		// give 3 + 1 = 4 bytes.
		int outLength = length / 4 * 3;
		int remainder = length % 4;
		// A single leftover character carries only 6 bits, which is less than one byte, so the
		// input is rejected.
		if (remainder == 1) {
			throw new NumberFormatException();
		} else {
			if (remainder == 2) {
				// length grows by two so the loop below reaches the extra group; this works only
				// if the appended text is exactly two characters, or substring would run past the
				// end.
				length += 2;
				++outLength;
				clean = new StringBuilder().insert(0, clean).append(Article.xorText("")).toString();
			} else if (remainder == 3) {
				++length;
				outLength += 2;
				clean = new StringBuilder().insert(0, clean).append(ProfileData.decode("")).toString();
			}

			byte[] result = new byte[outLength];

			for(int chunk = 0; chunk < length / 4; chunk++) {
				// Each group yields one byte fewer than its count of non-'=' characters and is
				// copied in at chunk * 3.
				byte[] decoded = decodeBase64Chunks(clean.substring(chunk * 4, chunk * 4 + 4));
				int count = decoded.length;

				for(int j = 0; j < count; j++) {
					result[chunk * 3 + j] = decoded[j];
				}
			}

			return result;
		}
	}

	/**
	 * Encodes only the first length bytes, so length must not exceed bytes.length. With 5 bytes,
	 * one group gives four characters and the two remaining bytes go through encodeTwoBytes.
	 */
	public static String encodeBase64Lines(byte[] bytes, int length) {
		int groups = length / 3;
		int rest = length % 3;
		String result = "";
		String encoded = "";

		for(int group = 0; group < groups; group++) {
			encoded = new StringBuilder().insert(0, encoded).append(encodeThreeBytes(bytes[group * 3], bytes[group * 3 + 1], bytes[group * 3 + 2])).toString();
		}

		if (rest == 1) {
			encoded = new StringBuilder().insert(0, encoded).append(encodeByte(bytes[length - 1])).toString();
		} else if (rest == 2) {
			encoded = new StringBuilder().insert(0, encoded).append(encodeTwoBytes(bytes[length - 2 + 0], bytes[length - 1 + 0])).toString();
		}

		int encodedLength = encoded.length();
		// For example, 100 encoded characters give one full 64-character line plus a 36-character
		// tail, and each piece gets its own suffix.
		int lines = encodedLength / 64;
		int tail = encodedLength % 64;

		// split the output into lines of 64 characters
		for(int line = 0; line < lines; line++) {
			result = new StringBuilder().insert(0, result).append(encoded.substring(line * 64, (line + 1) * 64)).append(Article.xorText("")).toString();
		}

		if (tail > 0) {
			result = new StringBuilder().insert(0, result).append(encoded.substring(lines * 64, encodedLength)).append(ProfileData.decode("")).toString();
		}

		return result;
	}

	/**
	 * Null arguments throw NullPointerException when their length is read; two empty arrays are
	 * equal.
	 */
	public static boolean equalArrays(byte[] first, byte[] second) {
		if (first.length != second.length) {
			return false;
		} else {
			for(int i = 0; i < first.length; i++) {
				if (first[i] != second[i]) {
					return false;
				}
			}

			return true;
		}
	}

	public static void readInts(byte[] src, int offset, int[] dest, int destOffset, int count) {
		for(int i = 0; i < count; i++) {
			// Each int takes four bytes, so the i-th value starts at offset + i * 4.
			dest[destOffset + i] = readInt(src, offset + (i << 2));
		}
	}

	private static String encodeByte(byte value) {
		// The top six bits make the first character and the low two bits sit at the top of the
		// second; 0xFF gives 63 and 48.
		int[] sextets = new int[]{(value & 252) >>> 2, (value & 3) << 4};
		String result = "";

		for(int i = 0; i < 2; i++) {
			result = new StringBuilder().insert(0, result).append(base64Char(sextets[i])).toString();
		}

		return new StringBuilder().insert(0, result).append(ProfileData.decode("")).toString();
	}

	public static String encodeBase64(byte[] bytes) {
		return encodeBase64Lines(bytes, bytes.length);
	}

	public static String toHexPair(byte value) {
		int unsigned = value;
		// Adding 256 maps a signed byte onto 0..255; -1 becomes 255, which splits into high 15 and
		// low 15.
		if (value < 0) {
			unsigned = value + 256;
		}

		int high = unsigned / 16;
		int low = unsigned % 16;
		return new StringBuilder().insert(0, hexPairs[high]).append(hexPairs[low]).toString();
	}

	private static int readInt(byte[] bytes, int offset) {
		// The first byte is left unmasked, but shifting it by 24 puts its sign into bit 31 either
		// way; the others are masked so sign extension cannot spill upward. For example, FF FF FF
		// FE reads as -2.
		return (bytes[offset] << 24) + ((bytes[offset + 1] & 255) << 16) + ((bytes[offset + 2] & 255) << 8) + (bytes[offset + 3] & 255);
	}

	public static String toHex(byte[] bytes) {
		String result = "";

		for(int i = 0; i < bytes.length; i++) {
			result = new StringBuilder().insert(0, result).append(toHexPair(bytes[i])).toString();
		}

		return result;
	}

	/**
	 * Character.forDigit yields lowercase digits, and the & 15 removes sign-extension bits, so
	 * byte -1 gives "ff".
	 */
	public static String toHexDigits(byte[] bytes) {
		StringBuffer buffer = new StringBuffer();

		for(int i = 0; i < bytes.length; i++) {
			buffer.append(Character.forDigit(bytes[i] >> 4 & 15, 16));
			buffer.append(Character.forDigit(bytes[i] & 15, 16));
		}

		return buffer.toString();
	}

	private static String encodeTwoBytes(byte first, byte second) {
		// Sixteen bits become three sextets: six bits of first, then first's low two bits with
		// second's high four, then second's low four bits shifted up by two.
		int[] sextets = new int[]{(first & 252) >>> 2, (first & 3) << 4, (second & 15) << 2};
		sextets[1] |= (second & 240) >> 4;
		String result = "";

		for(int i = 0; i < 3; i++) {
			result = new StringBuilder().insert(0, result).append(base64Char(sextets[i])).toString();
		}

		return new StringBuilder().insert(0, result).append(Article.xorText("")).toString();
	}

	private static double readLong(byte[] bytes, int offset) {
		return (bytes[offset] << 56) + ((bytes[offset + 1] & 255) << 48) + ((bytes[offset + 2] & 255) << 40) + ((bytes[offset + 3] & 255) << 32) + ((bytes[offset + 4] & 255) << 24) + ((bytes[offset + 5] & 255) << 16) + ((bytes[offset + 6] & 255) << 8) + (bytes[offset + 7] & 255);
	}

	/**
	 * Inverse of readInts: value from + i is written big-endian at offset + i * 4.
	 */
	public static void writeInts(int[] values, int from, int count, byte[] dest, int offset) {
		for(int i = 0; i < count; i++) {
			writeInt(values[from + i], dest, offset + (i << 2));
		}
	}

	private static String encodeThreeBytes(byte first, byte second, byte third) {
		// Twenty-four bits become four sextets. For example, "Man" (0x4D 0x61 0x6E) gives 19, 22,
		// 5, 46, which base64Char turns into "TWFu".
		int[] sextets = new int[]{(first & 252) >>> 2, (first & 3) << 4, (second & 15) << 2, third & 63};
		sextets[1] |= (second & 240) >> 4;
		sextets[2] |= (third & 192) >> 6;
		String result = "";

		for(int i = 0; i < 4; i++) {
			result = new StringBuilder().insert(0, result).append(base64Char(sextets[i])).toString();
		}

		return result;
	}

	/**
	 * BigInteger.toByteArray includes a sign bit, so a positive value whose bit length is a
	 * multiple of eight gains a leading zero byte. For example, 255 gives {0x00, 0xFF} and is cut
	 * to {0xFF}; zero yields an empty array.
	 */
	public static byte[] toFixedBytes(BigInteger number) {
		byte[] bytes = number.toByteArray();
		if (number.bitLength() % 8 != 0) {
			return bytes;
		} else {
			// drop the leading sign byte
			byte[] result = new byte[number.bitLength() / 8];
			System.arraycopy(bytes, 1, result, 0, result.length);
			return result;
		}
	}

	/**
	 * Counts non-'=' characters and assumes they all come before any '=', since only the first
	 * count characters are mapped.
	 */
	private static byte[] decodeBase64Chunks(String group) {
		int count = 0;

		for(int i = 0; i < group.length(); i++) {
			if (group.charAt(i) != '=') {
				++count;
			}
		}

		int[] sextets = new int[count];

		for(int i = 0; i < count; i++) {
			int c = group.charAt(i);
			if (c >= 65 && c <= 90) {
				sextets[i] = c - 65 + 0;
			} else if (c >= 97 && c <= 122) {
				sextets[i] = c - 97 + 26;
			} else if (c >= 48 && c <= 57) {
				sextets[i] = c - 48 + 52;
			} else if (c == 43) {
				sextets[i] = 62;
			} else if (c == 47) {
				sextets[i] = 63;
			}
		}

		// Four characters give 3 bytes, three give 2, and two give 1.
		byte[] bytes = new byte[count - 1];
		// each case falls through to fill the lower bytes as well
		switch(count) {
			case 4:
				bytes[2] = (byte)((sextets[2] & 3) << 6 | sextets[3]);
			case 3:
				bytes[1] = (byte)((sextets[1] & 15) << 4 | (sextets[2] & 60) >>> 2);
			case 2:
				bytes[0] = (byte)(sextets[0] << 2 | (sextets[1] & 48) >>> 4);
			default:
				break;
		}

		return bytes;
	}

	/**
	 * Maps 0..63 onto A-Z, a-z, 0-9, '+', '/'; for example, 52 gives '0', and any index above 62
	 * gives '/'.
	 */
	private static char base64Char(int index) {
		char c;
		if (index < 26) {
			c = (char)('A' + index);
		} else if (index < 52) {
			c = (char)('a' + (index - 26));
		} else if (index < 62) {
			c = (char)('0' + (index - 52));
		} else if (index == 62) {
			c = '+';
		} else {
			c = '/';
		}

		return c;
	}
}
