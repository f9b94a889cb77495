/*
 * Stateless static helpers that read a whole InputStream into text or a JSONObject, hash padded
 * inputs to a Base64 SHA-256 string, URL-encode with a charset name fetched on each call, wrap
 * decoded image bytes in a Drawable, and reverse an alternating two-mask XOR on strings.
 */
package app.buffer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.google.common.base.Strings;
import com.lormerex.issaccrypto.hash.IssacCryptoHash;

import java.io.InputStream;
import java.net.URLEncoder;

import org.json.JSONObject;

import co.kr.braterex.youfirsttab.module.certification.StatSheet;

public final class CommonUtils2 {

    /**
     * Each byte read becomes the char with the same code value, so multi-byte characters are not
     * combined; the JSONObject constructor throws if the text is not a JSON object.
     */
    public static JSONObject readJsonObject(InputStream input) throws Exception {
        StringBuffer buf = new StringBuffer();
        while (true) {
            int ch = input.read();
            if (ch == -1) break;
            buf.append((char) ch);
        }
        return new JSONObject(buf.toString());
    }

    public static String readText(InputStream input) throws Exception {
        StringBuffer buf = new StringBuffer();
        while (true) {
            int ch = input.read();
            if (ch == -1) break;
            buf.append((char) ch);
        }
        return buf.toString();
    }

    /**
     * Padding only lengthens and keeps longer values whole: data gets trailing spaces up to 8
     * chars and seed gets leading zeros up to 9, so data "ab" with seed "123" hashes the text "ab
     * 000000123".
     */
    public static String computeHash(String seed, String data) {
        String key = Strings.padEnd(data, 8, ' ');
        String msg = Strings.padStart(seed, 9, '0');
        IssacCryptoHash hasher = new IssacCryptoHash();
        return hasher.HdableHashBase64(IssacCryptoHash.ISSAC_CRYPTO_SHA256, key + msg, true);
    }

    public static String urlEncode(String value) throws Exception {
        String charset = StatSheet.xorText("");
        return URLEncoder.encode(value, charset);
    }

    public static Drawable toDrawable(InputStream input) {
        // decodeStream gives null for bytes it cannot decode, and that null goes into the drawable
        // unchanged.
        Bitmap bmp = BitmapFactory.decodeStream(input);
        return new BitmapDrawable(bmp);
    }

    public static boolean isWithinBounds(float x, float y, float maxX, float maxY, float viewX, float viewY, float viewW, float viewH) {
        return true;
    }

    // XOR 디코딩
    public static String xorDecode(String src) {
        // Walks from the last char backwards, XOR-ing it with 0x18, the one before with 0x48, and
        // so on alternating; for length 3, indexes 2 and 0 use 0x18 and index 1 uses 0x48. Running
        // it twice restores the input.
        int len = src.length();
        char[] result = new char[len];

        int i = len - 1;
        while (i >= 0) {
            result[i] = (char)(src.charAt(i) ^ 0x18); i--;
            if (i < 0) break;
            result[i] = (char)(src.charAt(i) ^ 0x48); i--;
        }

        return new String(result);
    }
}
