/*
 * Reads and writes Android Bitmaps by file path. loadBitmap checks existence through
 * FileUtil.fileExists before BitmapFactory.decodeFile. saveBitmap compresses into a file and
 * reports any exception as false. The class also carries its own xorDecode and delegating aliases.
 */
package wings.codec;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;

public class BitmapFileUtil {

    public static Bitmap loadBitmap(String filePath) {
        // A null, empty or missing path returns null without decoding; decodeFile itself returns
        // null for unreadable image data.
        if (FileUtil.fileExists(filePath))
            return BitmapFactory.decodeFile(filePath);
        return null;

    }


    public static boolean saveBitmap(Bitmap bitmap, String filePath, Bitmap.CompressFormat format, int quality) {
        try {

            // false opens the file in overwrite mode, so an existing file is truncated.
            FileOutputStream fos = new FileOutputStream(filePath, false);

            bitmap.compress(format, quality, fos);

            fos.close();
            return true;

        } catch (Exception e) {
            // Any exception, such as a missing directory, ends in false.
            e.printStackTrace();
        }
        return false;
    }

    // Decodes a string whose characters were XOR-ed with two alternating keys, starting from the end.
    public static String xorDecode(String encoded) {
        // Same scheme as the other xorDecode methods, with this class's keys. For odd lengths
        // index 0 uses the first key, for even lengths the second.
        int length = encoded.length();
        char[] decoded = new char[length];
        int index = length - 1;
        while (index >= 0) {
            decoded[index] = (char) (encoded.charAt(index) ^ 0x77);
            index--;
            if (index < 0) break;
            decoded[index] = (char) (encoded.charAt(index) ^ 1);
            index--;
        }
        return new String(decoded);
    }

    public static String unscramble(String text) { return xorDecode(text); }
    public static String decryptString(String text) { return xorDecode(text); }
    public static String decode(String text) { return xorDecode(text); }
}
