/*
 * Holds a market-time string with its enabled flag, plus a static helper that XOR-transforms a
 * string one character at a time.
 */
package co.kr.braterex.youfirsttab.presentation.trade.stock;

public class MarketTimeEventObject {
    /**
     * Walks from the last index backward in steps of two, XORing index i with 61 and index i-1
     * with 107. For an odd length, index 0 gets 61 and the loop breaks, and the result always has
     * the input's length.
     */
    public static String decodeString(String string) {
        char[] charArray = new char[string.length()];
        for (int i = string.length() - 1; i >= 0; i -= 2) {
            charArray[i] = (char) (string.charAt(i) ^ 61);
            if (i < 1) {
                break;
            }
            charArray[i-1] = (char) (string.charAt(i-1) ^ 107);
        }
        return String.valueOf(charArray);
    }
    public String marketTime;
    public boolean enabled;
}
