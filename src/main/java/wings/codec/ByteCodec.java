/*
 * Static helpers that convert between Java values and bytes, render bytes as hex and base64, and
 * print a hex dump. The write* methods store big-endian values into a caller's array at an offset
 * and return that same array, so calls can be chained. The read* methods read the same layout
 * back. The typed helpers call each other in a fixed chain: double to long to two ints, and float
 * to int. The base64 encoder turns groups of three bytes into four alphabet indices through
 * base64Char, and the decoder reverses this one four-character group at a time.
 */
package wings.codec;

import co.kr.braterex.youfirsttab.presentation.currentPrice.AskPriceItem;
import wings.net.socket.SocketKeyProvider;

import java.io.PrintStream;
import java.math.BigInteger;

public class ByteCodec {

	/**
	 * Sixteen entries, each produced by a decrypt call at class load; byteToHex indexes them by
	 * the high and low 4 bits of a byte, so the table must keep exactly 16 entries in order.
	 */
	private static String[] hexDigits = { AskPriceItem.decrypt(""),
		SocketKeyProvider.decrypt(""),
		AskPriceItem.decrypt(""),
		SocketKeyProvider.decrypt(""),
		AskPriceItem.decrypt(""),
		SocketKeyProvider.decrypt(""),
		AskPriceItem.decrypt(""),
		SocketKeyProvider.decrypt(""),
		AskPriceItem.decrypt(""),
		SocketKeyProvider.decrypt(""),
		AskPriceItem.decrypt(""),
		SocketKeyProvider.decrypt(""),
		AskPriceItem.decrypt(""),
		SocketKeyProvider.decrypt(""),
		AskPriceItem.decrypt(""),
		SocketKeyProvider.decrypt("") };

	/**
	 * Returns false when either argument is null, even when both are. A negative byte is promoted
	 * to a negative int, so it never equals a char; only bytes 0 to 127 can match.
	 */
	public static boolean matchesString(byte[] data, String text)
	{
		if ((data == null) || (text == null))
		{
			return false;
		}
		else
		{
			// The byte count must equal the char count, and the loop then compares from the last
			// position down to the first.
			int index = text.length();
			if (data.length != index)
			{
				return false;
			}
			else
			{
				for (; index > 0; )
				{
					--index;
					if (data[index] != text.charAt(index))
					{
						return false;
					}
				}
				return true;
			}
		}
	}

	/**
	 * Returns the string's bytes preceded by 2 bytes holding the number of bytes that follow.
	 * The data is cut to limit bytes, or to 65535 bytes when it fits within limit.
	 */
	public static byte[] encodeWithLength(String value, int limit)
	{
		// Null and empty strings both encode as the two-byte length 0 with no payload.
		if (value == null)
			return shortToBytes((short)0);
		// getBytes() without a charset uses the platform default, so the byte count can differ
		// from the string's length.
		byte[] data = value.getBytes();
		int size = data.length;
		if (size == 0)
			return shortToBytes((short)0);
		// For example, "hello" with limit 3 gives length 3 and the output {0, 3, 'h', 'e', 'l'}.
		int length = size > limit ? limit : size;
		if (size <= limit)
			length = length > 65535 ? 65535 : length;
		// The cast to short wraps values above 32767, but shortToBytes still writes the low 16
		// bits, so 40000 becomes the bytes 0x9C 0x40.
		byte[] reserved = shortToBytes((short)length);
		byte[] bytes = new byte[length + 2];
		System.arraycopy(reserved, 0, bytes, 0, 2);
		System.arraycopy(data, 0, bytes, 2, length);
		return bytes;
	}

	public static byte[] doubleToBytes(double value)
	{
		return ByteCodec.writeDouble(new byte[8], 0, value);
	}

	/**
	 * Two null arrays compare as unequal because either null returns false.
	 */
	public static boolean bytesEqual(byte[] first, byte[] second)
	{
		if ((first == null) || (second == null))
		{
			return false;
		}
		else
		{
			int index = first.length;
			if (index != second.length)
			{
				return false;
			}
			else
			{
				for (; index > 0; )
				{
					--index;
					if (first[index] != second[index])
					{
						return false;
					}
				}

				return true;
			}
		}
	}

	/**
	 * Writes 8 bytes: the high 32 bits at offset and the low 32 bits at offset + 4, each
	 * big-endian through writeInt.
	 */
	public static byte[] writeLong(byte[] data, int offset, long value)
	{
		ByteCodec.writeInt(data, offset, ((int) (value >> 32)));
		ByteCodec.writeInt(data, offset + 4, ((int) value));
		return data;
	}

	private ByteCodec()
	{
	}

	/**
	 * Encodes only the first length bytes of arr, which may be shorter than the array. Full
	 * triplets become four characters each, and a leftover of one or two bytes goes to
	 * encodeBase64Single or encodeBase64Pair.
	 */
	public static String encodeBase64Length(byte[] arr, int length)
	{
		String s = "";
		int tripletCount = length / 3;
		int remainder = length % 3;
		String encoded = "";
		for (int triplet = 0; triplet < tripletCount; ++triplet)
		{
			int pos = triplet * 3;
			encoded = new StringBuilder().insert(0, encoded)
					.append(ByteCodec.encodeBase64Triplet(arr[pos], arr[pos + 1], arr[pos + 2])).toString();
		}

		// With remainder 0 neither tail branch runs; for example, length 5 gives one triplet plus
		// a pair built from arr[3] and arr[4].
		if (remainder != 1)
		{
			if (remainder == 2)
			{
				encoded = new StringBuilder().insert(0, encoded)
						.append(ByteCodec.encodeBase64Pair(arr[length - 2], arr[length - 1])).toString();
			}
		}
		else
		{
			encoded = new StringBuilder().insert(0, encoded)
					.append(ByteCodec.encodeBase64Single(arr[length - 1])).toString();
		}

		// split the encoded text into lines of 64 characters
		int encodedLength = encoded.length();
		// Each full 64-character slice is followed by one decrypted separator, and a shorter final
		// slice by another; 130 characters give two full lines and a 2-character last line.
		int lineCount = encodedLength / 64;
		int lastLineLength = encodedLength % 64;
		for (int line = 0; line < lineCount; ++line)
		{
			s = new StringBuilder().insert(0, s)
					.append(encoded.substring(line * 64, line * 64 + 64))
					.append(AskPriceItem.decrypt("")).toString();
		}

		if (lastLineLength > 0)
		{
			s = new StringBuilder().insert(0, s).append(encoded.substring(lineCount * 64, lastLineLength + lineCount * 64))
					.append(SocketKeyProvider.decrypt("")).toString();
		}

		return s;
	}

	/**
	 * Returns the table entries for the high and low 4 bits of b.
	 */
	public static String byteToHex(byte b)
	{
		int value = b;
		// Adding 256 maps a signed byte to 0 to 255; for example, -85 becomes 171, which splits
		// into high 10 and low 11.
		if (value < 0)
		{
			value += 256;
		}

		int high = value / 16;
		value += -16 * high;
		return new StringBuilder().insert(0, hexDigits[high]).append(hexDigits[value]).toString();
	}

	public static String bytesToHex(byte[] arr)
	{
		String s = "";
		int i = 0;
		for (; i < arr.length; i++)
		{
			s = new StringBuilder().insert(0, s).append(ByteCodec.byteToHex(arr[i])).toString();
		}

		return s;
	}

	/**
	 * The value goes through Double.doubleToLongBits, which turns every NaN into one canonical bit
	 * pattern before writeLong stores it.
	 */
	public static byte[] writeDouble(byte[] data, int offset, double value)
	{
		return ByteCodec.writeLong(data, offset, Double.doubleToLongBits(value));
	}

	/**
	 * Stores the int big-endian: the most significant byte goes at offset. The caller must supply
	 * at least offset + 4 bytes.
	 */
	public static byte[] writeInt(byte[] data, int offset, int value)
	{
		data[offset] = ((byte) (value >> 24 & 255));
		data[offset + 1] = ((byte) (value >> 16 & 255));
		data[offset + 2] = ((byte) (value >> 8 & 255));
		data[offset + 3] = ((byte) (value & 255));
		return data;
	}

	public static byte[] writeFloat(byte[] data, int offset, float value)
	{
		return ByteCodec.writeInt(data, offset, Float.floatToIntBits(value));
	}

	public static byte[] floatToBytes(float value)
	{
		return ByteCodec.writeFloat(new byte[4], 0, value);
	}

	public static byte[] subBytes(byte[] arr, int offset, int length)
	{
		byte[] t = new byte[length];
		System.arraycopy(arr, offset, t, 0, length);
		return t;
	}

	public static double readDouble(byte[] data, int offset)
	{
		return Double.longBitsToDouble(ByteCodec.readLong(data, offset));
	}

	public static byte readByte(byte[] data, int offset)
	{
		return data[offset];
	}

	public static byte[] writeBytesCount(byte[] data, int offset, byte[] sub, int subSize)
	{
		System.arraycopy(sub, 0, data, offset, subSize);
		return data;
	}

	/**
	 * Splits 24 bits into four 6-bit indices. For example, 0x4D 0x61 0x6E give 19, 22, 5 and 46,
	 * which base64Char maps to "TWFu".
	 */
	private static String encodeBase64Triplet(byte b1, byte b2, byte b3)
	{
		int[] arr = new int[4];
		arr[0] = (b1 & 252) >>> 2;
		arr[1] = (arr[1] = (b1 & 3) << 4) | (b2 & 240) >> 4;
		arr[2] = (arr[2] = (b2 & 15) << 2) | (b3 & 192) >> 6;
		arr[3] = b3 & 63;
		String s = "";
		int i = 0;
		for (; i < 4; i++)
		{
			s = new StringBuilder().insert(0, s).append(ByteCodec.base64Char(arr[i])).toString();
		}

		return s;
	}

	public static byte[] writeShort(byte[] data, int offset, short value)
	{
		data[offset] = ((byte) (value >> 8 & 255));
		data[offset + 1] = ((byte) (value & 255));
		return data;
	}

	/**
	 * Reads the same 4 bytes as readInt but takes arr[offset] as the least significant byte.
	 */
	public static int readIntLittleEndian(byte[] arr, int offset)
	{
		return (arr[offset + 3] & 0xff) << 24 | (arr[offset + 2] & 0xff) << 16 | (arr[offset + 1] & 0xff) << 8 |
				arr[offset] & 0xff;
	}

	public static int readInt(byte[] arr, int offset)
	{
		return (arr[offset] & 0xff) << 24 | (arr[offset + 1] & 0xff) << 16 | (arr[offset + 2] & 0xff) << 8 |
				arr[offset + 3] & 0xff;
	}

	public static byte[] writeBytes(byte[] data, int offset, byte[] sub)
	{
		System.arraycopy(sub, 0, data, offset, sub.length);
		return data;
	}

	public static String encodeBase64(byte[] data)
	{
		return ByteCodec.encodeBase64Length(data, data.length);
	}

	/**
	 * Masking each byte with 255 keeps the sign of data[offset + 1] from spreading into the high
	 * bits; only the final cast to short restores a sign.
	 */
	public static short readShort(byte[] data, int offset)
	{
		return ((short) ((data[offset] & 255) << 8 | data[(offset + 1)] & 255));
	}

	public static long readLong(byte[] data, int offset)
	{
		// The low int is masked with 0xffffffffL, because otherwise a negative low half such as -1
		// would sign-extend and set all 32 high bits.
		return ((long) ByteCodec.readInt(data, offset)) << 32 | (((long) ByteCodec.readInt(data, offset + 4)) & 0xffffffffL);
	}

	public static byte[] encodeString(String value)
	{
		return ByteCodec.encodeWithLength(value, 65535);
	}

	public static byte[] writeByte(byte[] data, int offset, byte value)
	{
		data[offset] = value;
		return data;
	}

	public static float readFloat(byte[] data, int offset)
	{
		return Float.intBitsToFloat(ByteCodec.readInt(data, offset));
	}

	/**
	 * Prints the first length bytes to standard output, 16 per line, followed by their characters.
	 */
	public static synchronized void hexDump(byte[] bytes, int length) {
		// Each row prints 16 bytes through a format string, then a character column for that row.
		// k holds the current byte's position in the row (0 to 15) and i holds the overall index.
		// The method is static synchronized, so two threads' dumps cannot interleave with each
		// other.
		char[] nap = new char[2];
		int i = 0;
		System.out.print(SocketKeyProvider.decrypt(""));
		// With length 0, only the first string is printed and the closing strings at the end are
		// skipped.
		if (length == 0) return;
		System.out.print(String.format(
				AskPriceItem.decrypt(""), ((int)1)));

		int k = 0;
		i = 0;
		for (; i < length; ) {
			System.out.print(String.format(SocketKeyProvider.decrypt(""), bytes[i]));

			// k == 7 is the eighth byte of the row, after which an extra separator is printed
			// mid-row.
			if (k == 7) {
				System.out.print(AskPriceItem.decrypt(""));
			}

			// At the sixteenth byte the row's bytes from i - 15 to i are printed as characters,
			// and k returns to 0 for the next row.
			if (k == 15) {
				int pos;
				System.out.print(SocketKeyProvider.decrypt(""));

				pos = i - 15;

				for (; pos < i + 1;) {
					int n = bytes[pos];
					if (n > 128) {
						if (bytes[pos + 1] > 127) {
							nap[0] = (char) bytes[pos];
							nap[1] = (char) bytes[pos + 1];
							System.out.print(new String(nap));
							pos += 2;
						} else {
							System.out.print(AskPriceItem.decrypt(""));
						}
					} else if (n == 0) {
						System.out.print(SocketKeyProvider.decrypt(""));
					} else {
						System.out.print(((char)bytes[pos]));
					}
					pos += 1;

				}
				System.out.print(AskPriceItem.decrypt(""));
				System.out.print(String.format(SocketKeyProvider.decrypt(""), i+2));
				k = 0;
			} else if (k < 15) {
				k += 1;
			}
			i += 1;
		}
		// This prints the partial last row. The padding is (16 - k) * 3 repetitions of one string,
		// plus 2 when k < 8, which stand in for the separator that full rows print after their
		// eighth byte. For example, length 20 leaves k = 4, giving 38 repetitions. When length is
		// a multiple of 16, k is 0, so a full row of padding is printed with an empty character
		// column.
		if (k < 16) {
			int l = (16 - k) * 3;
			int j;
			if (k < 8) {
				l += 2;
			}

			j = 0;
			for (; j < l; ){
				System.out.print(AskPriceItem.decrypt(""));
				j += 1;
			}

			System.out.print(SocketKeyProvider.decrypt(""));
			// i - k is the index of the first byte in the unfinished row.
			j = i - k;

			for (; j < i; ){
				PrintStream out = System.out;
				if ((bytes[j] > 127) || (bytes[j] == 0)) {
					out.print(AskPriceItem.decrypt(""));
				} else {
					out.print(((char)bytes[j]));
				}

				j += 1;
			}
		}

		System.out.print(SocketKeyProvider.decrypt(""));
		System.out.print(AskPriceItem.decrypt(""));
	}

	/**
	 * Decodes one group of 4 base64 characters; '=' characters are not counted.
	 */
	private static byte[] decodeBase64Quad(String quad)
	{
		// Counts the characters that are not '=' and decodes that many into 6-bit values. Four
		// values give 3 bytes, three give 2, and two give 1.
		int count = 0;
		for (int i = 0; i < quad.length(); i++)
		{
			if (quad.charAt(i) != '=')
			{
				count++;
			}
		}

		int[] values = new int[count];
		for (int i = 0; i < count; i++)
		{
			int ch = quad.charAt(i);
			if (ch >= 65 && ch <= 90)
			{
				values[i] = ch - 65;
			}
			else if (ch >= 97 && ch <= 122)
			{
				values[i] = ch - 97 + 26;
			}
			else if (ch >= 48 && ch <= 57)
			{
				values[i] = ch - 48 + 52;
			}
			else if (ch == 43)
			{
				values[i] = 62;
			}
			else if (ch == 47)
			{
				values[i] = 63;
			}
		}

		// The switch falls through: a count of 4 fills decoded[2], then decoded[1], then
		// decoded[0]. For example, "TWE=" has count 3 and values 19, 22 and 4, which give 77
		// (0x4D) and 97 (0x61).
		byte[] decoded = new byte[count - 1];
		if (count != 2)
		{
			if (count != 3)
			{
				if (count != 4)
				{
					return decoded;
				}
				decoded[2] = ((byte)(values[3] | ((values[2] & 3) << 6)));
			}
			decoded[1] = ((byte)(((values[1] & 15) << 4) | ((values[2] & 60) >>> 2)));
		}
		decoded[0] = ((byte)(((values[0] << 2) | ((values[1] & 48) >>> 4))));
		return decoded;
	}

	/**
	 * Drops '\n' characters and stops reading at the first '=' (61). Any other character outside
	 * A-Z, a-z, 0-9, '+' and '/' throws NumberFormatException.
	 */
	public static byte[] decodeBase64(String base64Data)
	{
		String stripped = "";
		int i = 0;
		for (; i < base64Data.length(); ++i)
		{
			char ch = base64Data.charAt(i);
			if (ch != '\n')
			{
				if (((ch < 65) || (ch > 90)) && ((ch < 97) || (ch > 122)) &&
						((ch < 48) || (ch > 57)) && (ch != 43) && (ch != 47))
				{
					if (ch == 61)
					{
						break;
					}
					else
					{
						throw new NumberFormatException();
					}
				}

				stripped = new StringBuilder().insert(0, stripped).append(ch).toString();
			}
		}

		int length = stripped.length();
		int size = length / 4 * 3;
		// After stripping, a remainder of 1 cannot come from whole bytes and is rejected.
		// Remainders of 2 and 3 get a decrypted suffix appended, and the output size grows by 1 or
		// 2 bytes. length is raised to the next multiple of 4 so that the final group is decoded;
		// for example, "TWE" gives size 2 and length 4.
		switch (length % 4)
		{
			case 0:
			{
				break;
			}
			case 1:
			{
				throw new NumberFormatException();
			}
			case 2:
			{
				stripped = new StringBuilder().insert(0, stripped)
						.append(SocketKeyProvider.decrypt("")).toString();
				++size;
				length += 2;
				break;
			}
			case 3:
			{
				stripped = new StringBuilder().insert(0, stripped)
						.append(AskPriceItem.decrypt("")).toString();
				size += 2;
				++length;
				break;
			}
			default:
				break;
		}

		byte[] arr = new byte[size];
		i = 0;
		for (; i < length / 4; ++i)
		{
			byte[] quadBytes = ByteCodec.decodeBase64Quad(stripped.substring(i * 4, i * 4 + 4));
			int quadLength = quadBytes.length;
			int j = 0;
			for (; j < quadLength; ++j)
			{
				// Each group writes its bytes at i * 3, so a short final group fills the last
				// slots of arr exactly.
				arr[i * 3 + j] = quadBytes[j];
			}
		}

		return arr;
	}

	/**
	 * Keeps the top 6 bits of the byte and then the low 2 bits shifted left by 4, and appends a
	 * decrypted suffix to the two characters.
	 */
	private static String encodeBase64Single(byte data)
	{
		int[] arr = new int[2];
		arr[0] = (data & 252) >>> 2;
		arr[1] = (data & 3) << 4;
		String s = "";
		int i = 0;
		for (; i < 2; i++) {
			s = new StringBuilder().insert(0, s).append(ByteCodec.base64Char(arr[i])).toString();
		}

		return new StringBuilder().insert(0, s).append(SocketKeyProvider.decrypt("")).toString();
	}

	/**
	 * Reverses the eight bytes of the bit pattern. Each shifted byte is masked with 0xff, so the
	 * arithmetic shift of bits >> 56 cannot bring in sign bits.
	 */
	public static double swapDoubleEndian(double data)
	{
		long bits = Double.doubleToLongBits(data);
		return Double.longBitsToDouble(bits >> 56 & 0xffL | ((bits & 0xffL) << 56 |
				(bits >> 8 & 0xffL) << 48 | (bits >> 16 & 0xffL) << 40 |
				(bits >> 24 & 0xffL) << 32 | (bits >> 32 & 0xffL) << 24 |
				(bits >> 40 & 0xffL) << 16 | (bits >> 48 & 0xffL) << 8));
	}

	/**
	 * toByteArray is two's complement with a sign bit. When bitLength is a multiple of 8, it
	 * returns one extra leading byte, which is dropped by copying from index 1.
	 */
	public static byte[] bigIntegerToBytes(BigInteger value)
	{
		byte[] bytes = value.toByteArray();
		if (value.bitLength() % 8 != 0)
			return bytes;
		// For zero, bitLength is 0, so this returns an empty array.
		byte[] trimmed = new byte[value.bitLength() / 8];
		System.arraycopy(bytes, 1, trimmed, 0, trimmed.length);
		return trimmed;
	}

	private static String encodeBase64Pair(byte b1, byte b2) {
		int[] arr = new int[3];
		arr[0] = (b1 & 252) >>> 2;
		arr[1] = (arr[1] = (b1 & 3) << 4) | (b2 & 240) >> 4;
		arr[2] = (b2 & 15) << 2;
		String s = "";
		int i = 0;
		for (; i < 3; i++) {
			s = new StringBuilder().insert(0, s).append(ByteCodec.base64Char(arr[i])).toString();
		}

		return new StringBuilder().insert(0, s).append(AskPriceItem.decrypt("")).toString();
	}

	public static byte[] shortToBytes(short value) {
		byte[] i = new byte[2];
		i[1] = (byte) (value & 0xff);
		i[0] = (byte) ((value >>> 8) & 0xff);
		return i;
	}

	/**
	 * Maps 0-25 to 'A'-'Z', 26-51 to 'a'-'z', 52-61 to '0'-'9', 62 to '+', and every other value
	 * to '/'.
	 */
	private static char base64Char(int index)
	{
		if (index < 26)
		{
			return ((char)(index + 65));
		}

		if (index < 52)
		{
			return ((char)(index + -26 + 97));
		}

		if (index < 62)
		{
			return ((char)(index + -52 + 48));
		}

		if (index == 62)
			return ((char) 43);
		return ((char) 47);
	}

	/**
	 * Each byte is cast to byte, which sign-extends it, so the masks after each shift clear those
	 * extra bits before the four parts are combined in reverse order.
	 */
	public static int swapIntEndian(int data) {
		return (((byte)(data & 0xff)) << 24) & 0xff000000 |
				(((byte)((data >> 8) & 0xff)) << 16) & 0xff0000 |
				(((byte)((data >> 16) & 0xff)) << 8) & 0xff00 |
				((byte)((data >> 24) & 0xff)) & 0xff;
	}

	/**
	 * Produces the same big-endian layout as writeInt, but in a new 4-byte array.
	 */
	public static byte[] intToBytes(int value) {
		byte[] i = new byte[4];
		i[3] = (byte) (value & 0xff);
		i[2] = (byte) ((value >>> 8) & 0xff);
		i[1] = (byte) ((value >>> 16) & 0xff);
		i[0] = (byte) ((value >>> 24) & 0xff);
		return i;
	}

	public static byte[] longToBytes(long value) {
		byte[] i = new byte[8];
		i[7] = (byte) (value & 0xff);
		i[6] = (byte) ((value >>> 8) & 0xff);
		i[5] = (byte) ((value >>> 16) & 0xff);
		i[4] = (byte) ((value >>> 24) & 0xff);
		i[3] = (byte) ((value >>> 32) & 0xff);
		i[2] = (byte) ((value >>> 40) & 0xff);
		i[1] = (byte) ((value >>> 48) & 0xff);
		i[0] = (byte) ((value >>> 56) & 0xff);
		return i;
	}
}
