/*
 * Converts between byte arrays and uppercase hexadecimal text. decodeHex sizes its output to half
 * the input length and lets parseHexInto fill it. Encoding writes two digits per byte from the
 * hexDigits table into a pre-sized buffer.
 */
package wings.codec;

final public class HexCodec {
	private static final char[] hexDigits = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

	public static byte[] decodeHex(String hex) {
		int length = hex.length() / 2;
		byte[] bytes = new byte[length];
		parseHexInto(hex, bytes, 0, 0, length);
		return bytes;
	}

	/**
	 * count is clamped to both the available pairs and the room in dest, and the number of bytes
	 * written is returned. Only '0'-'9' and 'A'-'F' are accepted, so lowercase letters make a pair
	 * invalid. Skipped pairs shift later bytes forward and leave zeros at the tail; for example,
	 * "1G2A" gives {0x2A, 0}.
	 */
	private static int parseHexInto(String hex, byte[] dest, int srcPos, int destOffset, int count) {
		int available = hex.length() - srcPos;
		count = available >> 1 < count ? available >> 1 : count;
		int room = dest.length - destOffset;
		count = count > room ? room : count;
		int destPos = destOffset;

		for(int i = 0; i < count; i++) {
			byte value = 0;
			boolean valid = true;

			for(int digit = 0; digit < 2; digit++) {
				value = (byte)(value << 4);
				char c = hex.charAt(srcPos);
				++srcPos;
				if (c >= 'A' && c <= 'F') {
					value = (byte)(value | (byte)(c - 'A' + 10));
				} else if (c >= '0' && c <= '9') {
					value = (byte)(value | (byte)(c - '0'));
				} else {
					valid = false;
				}
			}

			// pairs with an invalid digit are skipped
			if (valid) {
				dest[destPos] = value;
				++destPos;
			}
		}

		return destPos - destOffset;
	}

	private static String encodeHexRange(byte[] bytes, int offset, int length) {
		StringBuffer buffer = new StringBuffer();
		// Pre-sizing to two characters per byte lets setCharAt fill positions directly.
		buffer.setLength(length << 1);

		int end = length + offset;
		int pos = 0;
		while (offset < end) {
			// The & 15 clears sign-extension bits, so byte -1 yields 'F', 'F'.
			buffer.setCharAt(pos++, hexDigits[bytes[offset] >> 4 & 15]);
			buffer.setCharAt(pos++, hexDigits[bytes[offset] & 15]);
			++offset;
		}

		return buffer.toString();
	}

	public static String encodeHex(byte[] bytes) {return encodeHexRange(bytes, 0, bytes.length);}
}
