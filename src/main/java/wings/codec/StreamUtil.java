/*
 * Drains an InputStream into a String with a given charset, or decodes it into a Bitmap. Each
 * reader makes one full pass over the stream. The class also carries its own xorDecode and an
 * alias.
 */
package wings.codec;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.Charset;

public final class StreamUtil {
    /**
     * 입력 스트림에서 문자열 정보를 읽어서 문자열로 반환함.
     */
    public static String readString(
            InputStream inStream,
            Charset charSet) throws Exception {

        // All bytes are gathered before decoding, so a multi-byte character split across two
        // 4096-byte reads still decodes correctly. The stream is not closed here; the caller owns
        // it.
        ByteArrayOutputStream strBuf = new ByteArrayOutputStream();

        int length = 0;
        byte[] b = new byte[4096];

        while ((length = inStream.read(b)) != -1) {
            strBuf.write(b, 0, length);
        }

        return new String(strBuf.toByteArray(), charSet);
    }


    /**
     * 입력 스트림에서 이미지를 읽어서 이미지를 반환함.
     */
    public static Bitmap readBitmap(InputStream inStream) throws Exception {

        BufferedInputStream bufferedInputStream = new BufferedInputStream(inStream);

        // decodeStream returns null when the data is not a decodable image.
        Bitmap bitmap = BitmapFactory.decodeStream(bufferedInputStream);

        // Closing the wrapper also closes inStream, so the caller cannot read it again.
        bufferedInputStream.close();

        return bitmap;
    }

    // Decodes a string whose characters were XOR-ed with two alternating keys, starting from the end.
    public static String xorDecode(String encoded) {
        // Same alternating-key scheme as the other xorDecode methods. For odd lengths index 0 uses
        // the first key.
        int length = encoded.length();
        char[] decoded = new char[length];
        int index = length - 1;
        while (index >= 0) {
            decoded[index] = (char) (encoded.charAt(index) ^ 0x54);
            index--;
            if (index < 0) break;
            decoded[index] = (char) (encoded.charAt(index) ^ 0x32);
            index--;
        }
        return new String(decoded);
    }

    public static String unscramble(String text) { return xorDecode(text); }
}
