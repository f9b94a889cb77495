/*
 * Holds the five column strings that ListInvestFinanceFiveTextAdapter writes into a row, and adds
 * a static string decoder.
 */
package co.kr.braterex.youfirsttab.presentation.investInformation.consensus.finance.adapter;

public class ListInvestFinanceFiveTextItem {
    String text1;
    String text2;
    String text3;
    String text4;
    String text5;
    public ListInvestFinanceFiveTextItem(String text1,String text2, String text3,String text4, String text5)
    {
        this.text1 = text1;
        this.text2 = text2;
        this.text3 = text3;
        this.text4 = text4;
        this.text5 = text5;
    }

    // XORs characters from the end with two alternating keys
    public static String decodeXor(String encoded) {
        // The last character always takes key 0x79. For length 3, indexes 2 and 0 take 0x79 and
        // index 1 takes 0x63. An empty input returns an empty string, and a null input throws
        // NullPointerException.
        int len = encoded.length();
        char[] result = new char[len];
        int i = len - 1;
        while (i >= 0) {
            char c = encoded.charAt(i);
            result[i--] = (char)(c ^ 0x79);
            if (i < 0) break;
            c = encoded.charAt(i);
            result[i--] = (char)(c ^ 0x63);
        }
        return new String(result);
    }

    /**
     * Only delegates, so it gives the same result as decodeXor.
     */
    public static String decodeText(String text) { return decodeXor(text); }
}
