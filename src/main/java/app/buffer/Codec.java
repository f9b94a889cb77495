/*
 * Converts bytes to and from Base64 and hexadecimal text, packs ints big-endian, and strips a sign
 * byte from BigInteger output. Encoding sends each three-byte group through encodeBase64Triple,
 * finishes a one- or two-byte tail with encodePadded or encodeBase64Pair, then cuts the text into
 * 64-character runs. Decoding filters the input to the Base64 alphabet, then decodes
 * four-character groups with decodeBase64Group and stores each at three times its group index.
 */
package app.buffer;

import java.math.BigInteger;

import wings.net.http.RunnableWithObject;

public class Codec {

	private static final double readLong(byte[] barray,int index) { // combines eight bytes big-endian; the shifts are done on int
		return (int) ((barray[index]<<56)   		+((barray[index + 1]& 0xff)<<48) 
				+((barray[index + 2]& 0xff)<<40)    +((barray[index + 3]& 0xff)<<32)   
				+((barray[index + 4]& 0xff)<<24)    +((barray[index + 5]& 0xff)<<16)   
				+((barray[index + 6]& 0xff)<<8)     +(barray[index + 7]& 0xff)); 
	}
	/**
	 * When the bit length is a multiple of eight, toByteArray adds a leading sign byte, which is
	 * dropped: 255 has bit length 8, so {0x00, 0xFF} becomes {0xFF}. Other lengths return the
	 * toByteArray bytes as they are.
	 */
	public static final byte[] toUnsignedBytes(BigInteger src) {
		byte[] bytes = src.toByteArray();
		byte[] result;
		if (src.bitLength() % 8 != 0)
			result = bytes;
		else {
			int len = src.bitLength() / 8;
			result = new byte[len];
			System.arraycopy(bytes, 1, result, 0, len);
		}
		return result;
	}
	/**
	 * The count of characters other than '=' sets the output size, one less than that count, and
	 * the switch falls through, so a count of 4 fills three bytes, 3 fills two and 2 fills one.
	 * For "TWFu" the values 19, 22, 5, 46 give bytes 77, 97, 110.
	 */
	private static final byte[] decodeBase64Group(String string) {
		int length = 0; // count chars that are NOT '='
		for (int x = 0; x < string.length(); ++x) {
			if (string.charAt(x) != '=')
				length += 1;
		}
		int[] bytes = new int[length]; // byte values
		char c; // single-byte character
		for (int x = 0; x < length; ++x) {
			c = string.charAt(x);
			if (c >= 'A' && c <= 'Z') // uppercase characters
				bytes[x] = (int) (c - 'A');
			else if (c >= 'a' && c <= 'z') // lowercase characters
				bytes[x] = (int) (c - 'a') + 26;
			else if (c >= '0' && c <= '9') // digit characters
				bytes[x] = (int) (c - '0') + 52;
			else if (c == '+') // Base64 extra character
				bytes[x] = 62;
			else if (c == '/') // Base64 extra character
				bytes[x] = 63;
		}
		byte[] token = new byte[length - 1];
		switch (length) {
		case 4:
			token[2] = (byte) (((bytes[2] & ((int) 3)) << 6) | bytes[3]);
		case 3:
			token[1] = (byte) (((bytes[1] & ((int) 15)) << 4)
					| ((bytes[2] & ((int) 60)) >>> 2));
		case 2:
			token[0] = (byte) ((bytes[0] << 2) | ((bytes[1] & ((int) 48)) >>> 4));
		}
		return token;
	}
	/**
	 * Sixteen entries indexed by a nibble value; byteToHex joins two of them per byte.
	 */
	private static String[] hexDigits = {Formatter.xorDecodeTwo(""), RunnableWithObject.decodeString(""), Formatter.xorDecodeTwo(""), RunnableWithObject.decodeString(""), Formatter.xorDecodeTwo(""), RunnableWithObject.decodeString(""), Formatter.xorDecodeTwo(""), RunnableWithObject.decodeString(""), Formatter.xorDecodeTwo(""), RunnableWithObject.decodeString(""), Formatter.xorDecodeTwo(""), RunnableWithObject.decodeString(""), Formatter.xorDecodeTwo(""), RunnableWithObject.decodeString(""), Formatter.xorDecodeTwo(""), RunnableWithObject.decodeString("")};
	public static final void writeInt(final int v, byte[] barray, final int index) {
		barray[index] = (byte) (v >> 24);
		barray[index + 1] = (byte) (v >> 16);
		barray[index + 2] = (byte) (v >> 8);
		barray[index + 3] = (byte) v;
	}
	public static final String byteToHex(final byte b) {
		// Negative bytes are moved into 0 to 255 before splitting into high and low nibbles; -1
		// becomes 255 and selects entry 15 twice.
		int n = (int) b;
		if (n < 0)
			n = (int) ((int) 256 + n);
		int firstDigit = (int) (n / 16);
		int secondDigit = (int) (n % 16);
		return hexDigits[firstDigit] + hexDigits[secondDigit];
	}
	public static final byte[] decodeBase64(String data) throws NumberFormatException {
		// Line feeds are skipped, the first '=' ends the scan, and any other character outside the
		// Base64 alphabet throws NumberFormatException.
		String string = ""; // use only these characters
		char c; // single-byte character
		for (int x = 0; x < data.length(); ++x) {
			c = data.charAt(x);
			if (c == '\n') // line breaks are skipped
				continue;
			if ((c >= 'A' && c <= 'Z') // uppercase characters
					|| (c >= 'a' && c <= 'z') // lowercase characters
					|| (c >= '0' && c <= '9') // digit characters
					|| c == '+' || c == '/') // Base64 extra characters
				string += c;
			else if (c == '=')
				break;
			else // invalid Base64 character found
				throw new NumberFormatException();
		}
		// Full four-character groups yield three bytes each; a single leftover character cannot
		// form a byte and is rejected, three leftover characters add two bytes and two add one.
		// Eleven filtered characters give 6 + 2 = 8 bytes.
		int stringLength = string.length();
		int byteLength = (stringLength / 4) * 3;
		int leftOver = (int) (stringLength % 4);
		if (leftOver == 1)
			throw new NumberFormatException();
		else if (leftOver == 3) {
			string += RunnableWithObject.decodeString("");
			stringLength += 1;
			byteLength += 2;
		} else if (leftOver == 2) {
			string += Formatter.xorDecodeTwo("");
			stringLength += 2;
			byteLength += 1;
		}
		byte[] data2 = new byte[byteLength];
		for (int x = 0; x < stringLength / 4; ++x) {
			byte[] group = decodeBase64Group(string.substring(x * 4, (x + 1) * 4));
			for (int y = 0; y < group.length; ++y)
				data2[(x * 3) + y] = group[y];
		}
		return data2;
	}
	public static final boolean equalBytes(byte[] bArray1, byte[] bArray2) {
		if (bArray1.length != bArray2.length)
			return false; // return false for different lengths
		for (int x = 0; x < bArray1.length; ++x) { // validate all bytes
			if (bArray1[x] != bArray2[x])
				return false;
		}
		return true;
	}
	/**
	 * Splits 24 bits into four 6-bit values: the top six bits of b1, the low two of b1 with the
	 * top four of b2, the low four of b2 with the top two of b3, and the low six of b3. Bytes 77,
	 * 97, 110 give 19, 22, 5, 46, which base64Char turns into "TWFu".
	 */
	private static final String encodeBase64Triple(byte b1, byte b2, byte b3) {
		int[] values = new int[4]; // 4 values for 3 bytes
		values[0] = (int) ((b1 & ((int) 252)) >>> 2);
		values[1] = (int) ((b1 & ((int) 3)) << 4);
		values[1] |= (int) ((b2 & ((int) 240)) >> 4);
		values[2] = (int) ((b2 & ((int) 15)) << 2);
		values[2] |= (int) ((b3 & ((int) 192)) >> 6);
		values[3] = (int) (b3 & ((int) 63));
		String string = "";
		for (int x = 0; x < 4; ++x)
			string += base64Char(values[x]);
		return string;
	}
	private static final String encodeBase64Pair(byte b1, byte b2) {
		int[] values = new int[3];
		values[0] = (int) ((b1 & ((int) 252)) >>> 2);
		values[1] = (int) ((b1 & ((int) 3)) << 4);
		values[1] |= (int) ((b2 & ((int) 240)) >> 4);
		values[2] = (int) ((b2 & ((int) 15)) << 2);
		String string = "";
		for (int x = 0; x < 3; ++x)
			string += base64Char(values[x]);
		string += RunnableWithObject.decodeString("");
		return string;
	}
	/**
	 * Uses Character.forDigit, so digits come out in lowercase; the mask after the shift drops the
	 * sign bits, so 0xAB becomes "ab".
	 */
	public static final String toHexString(byte h[]) {
		StringBuffer sb = new StringBuffer();
		for (int j = 0; j < h.length; j++) {
			sb.append (Character.forDigit (h[j] >> 4 & 0xf, 16));
			sb.append (Character.forDigit (h[j] & 0xf, 16));
		}
		return sb.toString ();
	}
	public static final String encodeBase64Prefix(byte[] data, int length) {
		int lengthDiv3 = (int) (length / 3); // length divided by 3
		int leftOver = (int) (length % 3); // leftover bytes
		String string = "";
		for (int x = 0; x < lengthDiv3; ++x) // process 3-byte segments
			string += encodeBase64Triple(data[x * 3], data[(x * 3) + 1],
					data[(x * 3) + 2]);
		if (leftOver == 1) // process single leftOver byte
			string += encodePadded(data[(int) (length - 1)]);
		else if (leftOver == 2) // process 2 leftOver bytes
			string += encodeBase64Pair(data[(int) (length - 2)],
					data[(int) (length - 1)]);
		int stringLength = string.length();
		// Each full 64-character run is followed by one decoded text, and a shorter final run gets
		// the text from Formatter.xorDecodeTwo instead; 100 characters give one full run and a
		// 36-character remainder.
		int stringLenDiv64 = (int) (stringLength / 64);
		int stringLeftOver = (int) (stringLength % 64);
		String encodedString = "";
		for (int x = 0; x < stringLenDiv64; ++x)
			encodedString += string.substring(x * 64, (x + 1) * 64)
			+ RunnableWithObject.decodeString("");
		if (stringLeftOver > 0)
			encodedString += string.substring(stringLenDiv64 * 64,
					stringLength) + Formatter.xorDecodeTwo("");
		return encodedString;
	}
	public static final String toHex(byte[] in) {
		String hexstr = "";
		for (int x = 0; x < in.length; ++x)
			hexstr += byteToHex(in[x]);
		return hexstr;
	}
	private static final String encodePadded(byte b) {
		int[] values = new int[2];
		values[0] = (int) ((b & ((int) 252)) >>> 2);
		values[1] = (int) ((b & ((int) 3)) << 4);
		String string = "";
		for (int x = 0; x < 2; ++x)
			string += base64Char(values[x]);
		string += Formatter.xorDecodeTwo("");
		return string;
	}
	/**
	 * Big-endian; only the first byte keeps its sign, because shifting it left by 24 leaves just
	 * its eight bits at the top.
	 */
	private static final int readInt(byte[] barray,int index) { // reads an integer from the array
		return (int) ((barray[index]<<24)   +((barray[index + 1]& 0xff)<<16) +
				((barray[index + 2]& 0xff)<<8)+(barray[index + 3]& 0xff)); 
	}
	/**
	 * The y-th int is read from byteArrayIndex + 4*y, so length ints consume 4*length bytes;
	 * writeIntArray uses the same layout.
	 */
	public static final void readIntArray(byte[] byteArray,int byteArrayIndex,int[] intArray,int intArrayIndex,int length) {
		for(int y=0; y<length; ++y)
			intArray[(int) (y+intArrayIndex)] = readInt(byteArray, (y<<2) + byteArrayIndex);
	}
	public static final void writeIntArray(int[] intArray,int intArrayIndex,int length,byte[] byteArray,int byteArrayIndex) {
		for(int y=0; y<length; ++y) {
			writeInt((int)intArray[(int) (y+intArrayIndex)],byteArray, (y<<2) + byteArrayIndex);
		}
	}
	public static final String encodeBase64(byte[] data) {
		int length = data.length;
		return encodeBase64Prefix(data, length);
	}
	private static final char base64Char(int i) {
		char c;
		if (i < 26)
			c = (char) (i + 'A');
		else if (i < 52)
			c = (char) ((i - 26) + 'a');
		else if (i < 62)
			c = (char) ((i - 52) + '0');
		else if (i == 62)
			c = '+';
		else
			c = '/';
		return c;
	}

}
