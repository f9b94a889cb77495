/*
 * Holds one labelled row of string values, plus a static two-key XOR decoder that decode delegates
 * to.
 */
package co.kr.braterex.youfirsttab.presentation.investInformation.consensus.finance.adapter;

import java.util.ArrayList;

public class ReportRow {
    public String label;
    public ArrayList<String> values;
    public ReportRow()
    {
        // 20 is only the starting capacity. The list starts empty and grows past 20 as needed.
        values = new ArrayList<String>(20);
    }

    // XORs characters from the end with two alternating keys
    public static String decodeXor(String encoded) {
        // With length 3, indexes 2 and 0 take 0x7a and index 1 takes 0x19. A null input throws
        // when its length is read.
        int len = encoded.length();
        char[] result = new char[len];
        int i = len - 1;
        while (i >= 0) {
            char c = encoded.charAt(i);
            result[i--] = (char)(c ^ 0x7a);
            if (i < 0) break;
            c = encoded.charAt(i);
            result[i--] = (char)(c ^ 0x19);
        }
        return new String(result);
    }

    public static String decode(String text) { return decodeXor(text); }
}
