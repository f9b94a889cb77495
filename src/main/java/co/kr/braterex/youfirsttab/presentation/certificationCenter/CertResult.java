/*
 * Mutable holder for a result code, message and data string. It also has a static two-mask XOR
 * string helper.
 */
package co.kr.braterex.youfirsttab.presentation.certificationCenter;

public class CertResult {
    public String resultCode;
    public String resultMessage;
    public String resultData;

    public CertResult() {
        // All three fields start as null.
        this(null, null, null);
    }

    public CertResult(String pResultCode, String pResultMessage, String pResultData) {
        this.resultCode = pResultCode;
        this.resultMessage = pResultMessage;
        this.resultData = pResultData;
    }

    /**
     * Walks backwards: the last index and every second one before it get 0x36, and the rest get
     * 0x4A. For length 3, indexes 2 and 0 get 0x36 and index 1 gets 0x4A.
     */
    public static String decodeString(String encodedString) {
        int len = encodedString.length();
        char[] buffer = new char[len];

        for (int i = len - 1; i >= 0; i--) {
            buffer[i] = (char) (encodedString.charAt(i) ^ 0x36);
            if (--i < 0) break;
            buffer[i] = (char) (encodedString.charAt(i) ^ 0x4A);
        }

        return new String(buffer);
    }

    /**
     * Alias that simply delegates to decodeString.
     */
    public static String decode(String text) { return decodeString(text); }
}
