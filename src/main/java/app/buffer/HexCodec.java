/*
 * Converts between byte arrays and uppercase hexadecimal strings, two chars per byte with the high
 * nibble first. fromHex sizes its result from the string length and fills it through decodeInto;
 * toHex goes through encodeHex.
 */
package app.buffer;

// Hex 인코딩/디코딩 유틸
public final class HexCodec {

    private static final char[] HEX_DIGITS = {
            '0','1','2','3','4','5','6','7','8','9','A','B','C','D','E','F'
    };

    public static final byte[] fromHex(String src) {
        // Integer halving drops an odd trailing char, and bytes that decodeInto skips leave zeros
        // at the end of the array, so "1G3A" gives {0x3A, 0x00}.
        byte[] bytes = new byte[src.length() / 2];
        decodeInto(src, 0, bytes, 0, bytes.length);
        return bytes;
    }

    private static final int decodeInto(String str, int offset, byte[] buf, int pos, int nbytes) {
        // At most the smallest of three counts is decoded: whole pairs left after offset, nbytes,
        // and the room after pos. Only '0'-'9' and uppercase 'A'-'F' are accepted, so a lowercase
        // digit marks its pair invalid, and both chars of a pair are consumed either way.
        int avail = (str.length() - offset) >> 1;
        int cnt = (avail < nbytes) ? avail : nbytes;
        int room = buf.length - pos;
        if (cnt > room) cnt = room;

        int start = pos;
        for (int i = 0; i < cnt; i++) {
            byte b = 0;
            boolean ok = true;
            int hi = 1;

            while (hi >= 0) {
                b = (byte) (b << 4);
                char c = str.charAt(offset);
                offset++;

                if (c >= 'A' && c <= 'F') {
                    b |= (byte) (10 + (byte) (c - 'A'));
                } else if (c >= '0' && c <= '9') {
                    b |= (byte) (c - '0');
                } else {
                    ok = false;
                }
                hi--;
            }

            // 잘못된 문자가 포함된 바이트는 건너뜀
            if (ok) {
                buf[pos] = b;
                pos++;
            }
        }

        return pos - start;
    }

    private static final String encodeHex(byte[] data, int offset, int nbytes) {
        StringBuffer sb = new StringBuffer();
        sb.setLength(nbytes << 1);

        int end = nbytes + offset;
        int idx = 0;
        while (offset < end) {
            // The shift runs before the mask, so a negative byte's sign bits are cleared: 0xA7
            // (-89) >> 4 is -6, which masks to 10 and gives 'A', and the low nibble 7 then gives
            // "A7".
            sb.setCharAt(idx, HEX_DIGITS[data[offset] >> 4 & 0x0F]); idx++;
            sb.setCharAt(idx, HEX_DIGITS[data[offset] & 0x0F]); idx++;
            offset++;
        }

        return sb.toString();
    }

    public static final String toHex(byte[] data) {
        return encodeHex(data, 0, data.length);
    }
}
