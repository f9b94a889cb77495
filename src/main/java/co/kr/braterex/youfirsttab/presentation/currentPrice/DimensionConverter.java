/*
 * Converts between dp and pixels from the display density, using a density of 3 when no Context is
 * given, and holds a two-key character decoder.
 */
package co.kr.braterex.youfirsttab.presentation.currentPrice;

import android.content.Context;

public class DimensionConverter {
    /**
     * With a density of 2.0, 10.4 dp gives 20.8 + 0.5 = 21.3, cast to 21; a null Context gives
     * 10.4 * 3 = 31.2, cast to 31 with no rounding step.
     */
    public static int dpToPx(Context context, float dp) {
        if (context == null) {
            return (int) (dp * 3.0f);
        }
        float density = context.getResources().getDisplayMetrics().density;
        return (int) ((density * dp) + 0.5d);
    }

    public static int pxToDp(Context context, int px) {
        // Starts from the fallback density of 3; a Context replaces it. For example, 45 px at
        // density 2.0 gives 22.5 + 0.5, cast to 23.
        double density = (double) (((float) px) / 3.0f);
        if (context != null) {
            density = (double) (((float) px) / context.getResources().getDisplayMetrics().density);
        }
        return (int) (density + 0.5d);
    }

    // Walks the string from its end, XOR-ing characters alternately with 0x59 and 0x0B.
    public static String decode(String s) {
        // The output keeps the input length; the last character always uses 0x59, so for length 3
        // indices 2 and 0 use 0x59 and index 1 uses 0x0B.
        int size = s.length();
        char[] result = new char[size];
        while (true) {
            if (size <= 0) {
                break;
            }
            size--;
            result[size] = (char) (s.charAt(size) ^ 'Y');
            if (size <= 0) {
                break;
            }
            size--;
            result[size] = (char) (s.charAt(size) ^ 11);
        }
        return new String(result);
    }

    /**
     * Gives the same result as decode.
     */
    public static String decodeString(String text) { return decode(text); }
}
