/*
 * Reads a stream fully into a string and provides string decoding helpers. readStream copies
 * 4096-byte chunks into a buffer until end of stream, then decodes all the bytes at once with the
 * given charset. Multibyte characters split across chunks are therefore decoded correctly.
 * readStream does not close the stream.
 */
package net.jalvovia;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.Charset;

public final class StreamUtils {

    public static String readStream(InputStream inputStream, Charset charset) throws Exception {
        ByteArrayOutputStream result = new ByteArrayOutputStream();
        byte[] readBytes = new byte[4096];
        int readSize = 0;
        while ((readSize = inputStream.read(readBytes)) != -1) {
            result.write(readBytes, 0, readSize);
        }
        return new String(result.toByteArray(), charset);
    }

    // XOR-decodes a masked string, alternating two keys from the end
    public static String decodeString(Object key) {
        String string = (String) key;

        final int length = string.length();
        final char[] chars = new char[length];

        int i = length - 1;
        while (i >= 0) {
            chars[i] = (char) (string.charAt(i) ^ 0x5c);

            final int next = i - 1;
            if (next < 0) {
                break;
            }
            chars[next] = (char) (string.charAt(next) ^ 0x7c);

            i = next - 1;
        }

        return new String(chars);
    }

    /**
     * Calls whose argument has the static type String resolve to this overload rather than the
     * Object one, so they get the text back unchanged.
     */
    public static String decodeString(String text) { return text; }
}
