/*
 * Converts primitives to and from big-endian byte arrays, bytes to hex text, and bytes to and from
 * base64 text, and writes strings with a two-byte length prefix. The write methods fill a caller's
 * array at an offset and return that same array so calls can chain. The read methods rebuild
 * values from the same layout: longs come from two ints, and floats and doubles come from their
 * bit patterns. Base64 output maps 3-byte groups to 4 characters through base64Char, handles 1 or
 * 2 leftover bytes, and then splits the text into 64-character lines.
 */
package app.buffer;

import java.math.BigInteger;

import co.kr.braterex.youfirsttab.manager.trade.EventKeys;
import co.kr.braterex.youfirsttab.module.library.rootbeer.m.y;

public class ByteCodec {
	private ByteCodec() {}

	public static final double readDouble(byte[] data, int offset) {
		return Double.longBitsToDouble(ByteCodec.readLong(data, offset));
	}

	/**
	 * Splits the 24 bits into four 6-bit values; 0x4D 0x61 0x6E gives 19, 22, 5, 46, which is
	 * "TWFu".
	 */
	private static final String encodeBase64Triple(byte a, byte b, byte c) {
		int[] buffer = new int[4];

		// First character.
		buffer[0] = ((a & 0xfc) >>> 2);

		// Second character.
		buffer[1] = ((a & 0x03) << 4);
		buffer[1] |= (b & 0xf0) >> 4;

		// Third character.
		buffer[2] = ((b & 0x0f) << 2);
		buffer[2] |= (c & 0xc0) >> 6;

		// Fourth character.
		buffer[3] = (c & 0x3f);

		// Convert all four characters to coded form.
		String encoded = "";
		for (int i = 0; i < 4; i++) {
			encoded += ByteCodec.base64Char(buffer[i]);
		}
		return encoded;
	}

	/**
	 * One leftover byte yields two characters; its low two bits become the top of the second 6-bit
	 * value.
	 */
	private static final String base64Padding(byte a) {
		int[] buffer = new int[2];

		// First character.
		buffer[0] = ((a & 0xfc) >>> 2);

		// Second character.
		buffer[1] = ((a & 0x03) << 4);

		String encoded = "";
		for (int i = 0; i < 2; i++) {
			encoded += ByteCodec.base64Char(buffer[i]);
		}
		return encoded + EventKeys.decode("");
	}

	/**
	 * Two leftover bytes yield three characters; the low four bits of b fill the top of the third
	 * value.
	 */
	private static final String encodeBase64Pair(byte a, byte b) {
		int[] buffer = new int[3];

		// First character.
		buffer[0] = ((a & 0xfc) >>> 2);

		// Second character.
		buffer[1] = ((a & 0x03) << 4);
		buffer[1] |= (b & 0xf0) >> 4;

		// Third character.
		buffer[2] = ((b & 0x0f) << 2);

		// Convert all three characters to coded form.
		String encoded = "";
		for (int i = 0; i < 3; i++) {
			encoded += ByteCodec.base64Char(buffer[i]);
		}
		return encoded + y.G("");
	}

	/**
	 * 0–25 map to A–Z, 26–51 to a–z, 52–61 to digits and 62 to '+'; every other value gives '/'.
	 * For example, 30 gives 'e'.
	 */
	private static final char base64Char(int src) {
		return (char) ((src < 26) ? src + 'A' : ((src < 52) ? src + 'a' - 26
				: ((src < 62) ? src + '0' - 52 : (src == 62) ? '+' : '/')));
	}

	/**
	 * For a non-negative value whose bit length is a multiple of 8, toByteArray adds a leading
	 * zero sign byte, and this step drops it. For example, 255 becomes {0x00, 0xFF} and is trimmed
	 * to {0xFF}.
	 */
	public static final byte[] bigIntegerToBytes(BigInteger src) {
		byte[] bytes = src.toByteArray();

		if (src.bitLength() % 8 != 0) {
			return bytes;
		} else {
			byte[] trimmed = new byte[src.bitLength() / 8];
			System.arraycopy(bytes, 1, trimmed, 0, trimmed.length);
			return trimmed;
		}
	}

	public static final String bytesToHex(byte[] bytes) {
		String hex = "";
		for (int i = 0; i < bytes.length; ++i) {
			hex += ByteCodec.byteToHex(bytes[i]);
		}
		return hex;
	}

	/**
	 * A negative byte is shifted into 0–255 and then split into its high and low nibbles; -1
	 * becomes 255, which indexes 15 and 15.
	 */
	public static final String byteToHex(byte theByte) {
		int theInt = theByte;
		if (theInt < 0) {
			theInt += 256;
		}
		return ByteCodec.hexDigits[theInt / 16] + ByteCodec.hexDigits[theInt % 16];
	}

	/**
	 * A null on either side gives false rather than an exception.
	 */
	public static final boolean bytesEqual(byte[] bytes0, byte[] bytes1) {
		if (bytes0 == null || bytes1 == null) {
			return false;
		}

		if (bytes0.length != bytes1.length) {
			return false;
		}

		for (int i = bytes0.length - 1; i >= 0;) {
			if (bytes0[i] != bytes1[i]) {
				return false;
			}
			i--;
		}

		return true;
	}

	/**
	 * Most significant byte first; shortToBytes of 0x0102 gives {0x01, 0x02}.
	 */
	public static final byte[] longToBytes(long l) {
		byte[] bytes = new byte[8];

		bytes[7] = (byte) (((long) l) & 0xFF);
		bytes[6] = (byte) ((((long) l) >>> 8) & 0xFF);
		bytes[5] = (byte) ((((long) l) >>> 16) & 0xFF);
		bytes[4] = (byte) ((((long) l) >>> 24) & 0xFF);
		bytes[3] = (byte) ((((long) l) >>> 32) & 0xFF);
		bytes[2] = (byte) ((((long) l) >>> 40) & 0xFF);
		bytes[1] = (byte) ((((long) l) >>> 48) & 0xFF);
		bytes[0] = (byte) ((((long) l) >>> 56) & 0xFF);

		return bytes;
	}

	public static final byte[] intToBytes(int i) {
		byte[] bytes = new byte[4];

		bytes[3] = (byte) (((int) i) & 0xFF);
		bytes[2] = (byte) ((((int) i) >>> 8) & 0xFF);
		bytes[1] = (byte) ((((int) i) >>> 16) & 0xFF);
		bytes[0] = (byte) ((((int) i) >>> 24) & 0xFF);

		return bytes;
	}

	public static final byte[] shortToBytes(short s) {
		byte[] bytes = new byte[2];

		bytes[1] = (byte) (((int) s) & 0xFF);
		bytes[0] = (byte) ((((int) s) >>> 8) & 0xFF);

		return bytes;
	}

	public static final byte[] floatToBytes(float f) {
		byte[] bytes = new byte[4];

		return writeFloat(bytes, 0, f);
	}

	public static final byte[] doubleToBytes(double d) {
		byte[] bytes = new byte[8];

		return writeDouble(bytes, 0, d);
	}

	public static final byte[] stringToBytes(String s) {
		return encodeString(s, 0XFFFF);
	}

	/**
	 * Output is a big-endian length in two bytes, then the string's default-charset bytes. A null
	 * or empty string gives only the two zero bytes. The length is min(byte count, max), so "abc"
	 * with max 2 gives {0, 2, 'a', 'b'}.
	 */
	public static final byte[] encodeString(String str, int max) {
		if (str == null) {
			return shortToBytes((short) 0);
		}
		byte[] strBytes = str.getBytes();
		int strLen = strBytes.length;
		if (strLen == 0) {
			return shortToBytes((short) 0);
		} else {
			int len = (strLen > max) ? max : strLen;
			// Only a length taken from the string itself is capped at 0xFFFF.
			if (strLen <= max) {
				len = (len > 0XFFFF) ? 0XFFFF : len;
			}

			byte[] swap = shortToBytes((short) len);
			byte[] outBytes = new byte[2 + len];

			System.arraycopy(swap, 0, outBytes, 0, swap.length);
			System.arraycopy(strBytes, 0, outBytes, 2, len);

			return outBytes;
		}
	}

	/**
	 * The low int is masked with 0xFFFFFFFFL so its sign extension cannot overwrite the high 32
	 * bits.
	 */
	public static final long readLong(byte[] data, int offset) {
		long value;

		value = ((long) ByteCodec.readInt(data, offset)) << 32L;
		value |= ByteCodec.readInt(data, offset + 4) & 0xFFFFFFFFL;

		return value;
	}

	/**
	 * Each byte is masked with 0xFF before shifting so a negative byte does not spread ones into
	 * the higher bits.
	 */
	public static final int readInt(byte[] data, int offset) {
		int value;

		value = (data[offset] & 0xFF) << 24;
		value |= (data[offset + 1] & 0xFF) << 16;
		value |= (data[offset + 2] & 0xFF) << 8;
		value |= (data[offset + 3] & 0xFF);

		return value;
	}

	public static final short readShort(byte[] data, int offset) {
		int s = (data[offset] & 0xFF) << 8;

		s |= (data[offset + 1] & 0xFF);

		return (short) s;
	}

	public static final float readFloat(byte[] data, int offset) {
		return Float.intBitsToFloat(ByteCodec.readInt(data, offset));
	}

	public static final byte readByte(byte[] data, int offset) {
		return data[offset];
	}

	/**
	 * Indexed by nibble value 0–15 in byteToHex; entries alternate between two string sources.
	 */
	private static String hexDigits[] = { EventKeys.decode(""), y.G(""), EventKeys.decode(""), y.G(""),
			EventKeys.decode(""), y.G(""), EventKeys.decode(""), y.G(""),
			EventKeys.decode(""), y.G(""), EventKeys.decode(""), y.G(""),
			EventKeys.decode(""), y.G(""), EventKeys.decode(""), y.G("") };

	/**
	 * Needs 8 bytes of room from offset: the high half goes first, the low half at offset + 4.
	 */
	public static final byte[] writeLong(byte[] data, int offset, long l) {
		ByteCodec.writeInt(data, offset, (int) (l >>> 32));
		ByteCodec.writeInt(data, offset + 4, (int) (l & 0xFFFFFFFFL));

		return data;
	}

	public static final byte[] writeInt(byte[] data, int offset, int i) {
		data[offset] = (byte) ((i >>> 24) & 0xFF);
		data[offset + 1] = (byte) ((i >>> 16) & 0xFF);
		data[offset + 2] = (byte) ((i >>> 8) & 0xFF);
		data[offset + 3] = (byte) (i & 0xFF);

		return data;
	}

	public static final byte[] writeShort(byte[] data, int offset, short s) {
		data[offset] = (byte) ((s >>> 8) & 0xFF);
		data[offset + 1] = (byte) (s & 0xFF);

		return data;
	}

	public static final byte[] writeFloat(byte[] data, int offset, float f) {
		return ByteCodec.writeInt(data, offset, Float.floatToIntBits(f));
	}

	public static final byte[] writeDouble(byte[] data, int offset, double d) {
		return ByteCodec.writeLong(data, offset, Double.doubleToLongBits(d));
	}

	public static final byte[] writeByteArray(byte[] data, int offset, byte[] array) {
		System.arraycopy(array, 0, data, offset, array.length);

		return data;
	}

	public static final byte[] subBytes(byte[] source, int offset, int length) {
		byte[] bytes = new byte[length];

		System.arraycopy(source, offset, bytes, 0, length);

		return bytes;
	}

	/**
	 * Each byte is sign-extended before it is compared with the char code, so only bytes 0–127 can
	 * ever match a character.
	 */
	public static final boolean bytesEqualString(byte[] bytes, String str) {
		if (bytes == null || str == null) {
			return false;
		}

		if (bytes.length != str.length()) {
			return false;
		}

		for (int i = str.length() - 1; i >= 0;) {
			if (bytes[i] != str.charAt(i)) {
				return false;
			}
			i--;
		}

		return true;
	}

	/**
	 * Copies only the first count bytes of array, unlike writeByteArray, which copies all of them.
	 */
	public static final byte[] writeByteArrayLength(byte[] data, int offset, byte[] array, int count) {
		System.arraycopy(array, 0, data, offset, count);

		return data;
	}

	public static final byte[] writeByte(byte[] data, int offset, byte theByte) {
		data[offset] = theByte;
		return data;
	}

	/**
	 * Collects alphabet characters up to the first '=', skips newlines and throws on any other
	 * character. One leftover character cannot form a byte and throws. Two or three leftover
	 * characters get a suffix that completes the last block and add 1 or 2 output bytes.
	 */
	public static final byte[] decodeBase64(String str) throws NumberFormatException {
		String s4 = "";
		for (int i = 0; i < str.length(); i++) {
			char ch = str.charAt(i);
			if (ch == '=') {
				break;
			}
			if ((ch >= 'A' && ch <= 'Z') || (ch >= 'a' && ch <= 'z')
					|| (ch >= '0' && ch <= '9') || ch == '+' || ch == '/') {
				s4 += ch;
			} else {
				if (ch == '\n') {
					continue;
				}
				throw new NumberFormatException();
			}
		}

		int blockLength = s4.length();
		int outputLength = (blockLength / 4) * 3;
		int remExtra = blockLength % 4;

		if (remExtra == 1) {
			throw new NumberFormatException();
		} else if (remExtra == 2) {
			s4 += EventKeys.decode("");
			blockLength += 2;
			++outputLength;
		} else if (remExtra == 3) {
			s4 += y.G("");
			++blockLength;
			outputLength += 2;
		}

		byte[] result = new byte[outputLength];
		byte[] block;

		for (int i = 0; i < blockLength / 4; i++) {
			block = decodeBase64Block(s4.substring(i * 4, (i + 1) * 4));
			for (int j = 0; j < block.length; j++) {
				result[i * 3 + j] = block[j];
			}
		}

		return result;
	}

	/**
	 * The count of non-'=' characters sets how many values are read and gives one fewer output
	 * byte; "TWFu" decodes to 0x4D 0x61 0x6E.
	 */
	private static final byte[] decodeBase64Block(String s) {
		int pad = 0;
		for (int i = 0; i < s.length(); i++) {
			if (s.charAt(i) != '=') {
				pad++;
			}
		}

		int[] intChar = new int[pad];
		int decodeIntChar;
		for (int i = 0; i < pad; i++) {
			decodeIntChar = (int) s.charAt(i);
			if (decodeIntChar >= 65 && decodeIntChar <= 90) {
				intChar[i] = decodeIntChar - 65;
			} else if (decodeIntChar >= 97 && decodeIntChar <= 122) {
				intChar[i] = decodeIntChar - 97 + 26;
			} else if (decodeIntChar >= 48 && decodeIntChar <= 57) {
				intChar[i] = decodeIntChar - 48 + 52;
			} else if (decodeIntChar == 43) {
				intChar[i] = 62;
			} else if (decodeIntChar == 47) {
				intChar[i] = 63;
			}
		}

		byte[] singleByte = new byte[intChar.length - 1];
		// Cases fall through so that a longer block also fills the lower bytes.
		switch (intChar.length) {
		case 4:
			singleByte[2] = (byte) ((intChar[2] & 0x03) << 6 | intChar[3]);
		case 3:
			singleByte[1] = (byte) ((intChar[1] & 0x0F) << 4 | (intChar[2] & 0x3C) >>> 2);
		case 2:
			singleByte[0] = (byte) ((intChar[0] << 2) | (intChar[1] & 0x30) >>> 4);
			break;
		}

		return singleByte;
	}

	/**
	 * Returns base64 text, including line breaks, for the whole array.
	 */
	public static final String toHexString(byte[] bytes) {
		return ByteCodec.encodeBase64(bytes, bytes.length);
	}

	/**
	 * Only the first length bytes are encoded; for example, 48 bytes make 16 full groups and one
	 * 64-character line.
	 */
	public static final String encodeBase64(byte[] bytes, int length) {
		int a = length / 3;
		int b = length % 3;

		String encoded = "";

		for (int i = 0; i < a; i++) {
			encoded += ByteCodec.encodeBase64Triple(bytes[i * 3],
					bytes[i * 3 + 1], bytes[i * 3 + 2]);
		}

		if (b == 1) {
			encoded += ByteCodec.base64Padding(bytes[(a * 3)]);
		} else if (b == 2) {
			encoded += ByteCodec.encodeBase64Pair(bytes[(a * 3)],
					bytes[(a * 3) + 1]);
		}

		String result = "";

		int size = encoded.length();
		// Each full 64-character line is followed by one suffix, and a shorter final line by
		// another.
		int len = size / 64;
		int gap = size % 64;

		for (int i = 0; i < len; i++) {
			result += encoded.substring(i * 64, (i + 1) * 64)
					+ EventKeys.decode("");
		}

		if (gap > 0) {
			result += encoded.substring(len * 64, size) + y.G("");
		}

		return result;
	}
}
