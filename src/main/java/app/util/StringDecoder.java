package app.util;

public class StringDecoder {
    // Reverses the alternating per-character XOR applied to stored string literals.
    public static String decode(String data) {
        char[] result = new char[data.length()];
        for (int i = result.length - 1; i >= 0; ) {
            result[i] = (char) ((int) data.charAt(i) ^ 27);
            int i2 = i - 1;
            if (i2 >= 0) {
                result[i2] = (char) ((int) data.charAt(i2) ^ 50);
                i = i2 - 1;
            } else {
                i = i2;
            }
        }
        return new String(result);
    }
}
