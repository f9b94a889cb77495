/*
 * Holds a mutable id and data string pair. It also has a static helper that XORs each character of
 * a string with one of two alternating masks.
 */
package co.kr.braterex.youfirsttab.presentation.certificationCenter;

public class AdditionalCertUserData {
    private String data;
    private String id;

    public AdditionalCertUserData(String id, String data) {
        this.id = id;
        this.data = data;
    }

    public String getData() {
        return this.data;
    }

    public void setId(String str) {
        this.id = str;
    }

    public String getId() {
        return this.id;
    }

    public void setData(String str) {
        this.data = str;
    }

    /**
     * Walks backwards from the last character. The last index and every second one before it are
     * XORed with 0x5B, and the others with 0x24. For length 4, indexes 3 and 1 use 0x5B, while 2
     * and 0 use 0x24. The output has the same length as the input, and a null argument throws
     * NullPointerException.
     */
    public static String decodeString(String encodedString) {
        int len = encodedString.length();
        char[] buffer = new char[len];

        for (int i = len - 1; i >= 0; i--) {
            buffer[i] = (char) (encodedString.charAt(i) ^ 0x5B);
            if (--i < 0) break;
            buffer[i] = (char) (encodedString.charAt(i) ^ 0x24);
        }

        return new String(buffer);
    }
}
