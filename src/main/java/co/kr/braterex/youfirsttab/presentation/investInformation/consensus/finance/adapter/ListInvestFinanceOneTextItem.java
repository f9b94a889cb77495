/*
 * Mutable holder for the one string shown by ListInvestFinanceOneTextAdapter, plus a static
 * decoder using keys 0x54 and 0x2a.
 */
package co.kr.braterex.youfirsttab.presentation.investInformation.consensus.finance.adapter;

public class ListInvestFinanceOneTextItem {
    String text;
    public ListInvestFinanceOneTextItem(String text)
    {
        this.text = text;
    }
    public void setText(String text)
    {
        this.text = text;
    }
    public String getText()
    {
        return text;
    }

    // XORs characters from the end with two alternating keys
    public static String decodeXor(String encoded) {
        // Works backwards from the end: with length 4, index 3 takes 0x54, index 2 takes 0x2a,
        // index 1 takes 0x54 and index 0 takes 0x2a. An empty input gives an empty string.
        int len = encoded.length();
        char[] result = new char[len];
        int i = len - 1;
        while (i >= 0) {
            char c = encoded.charAt(i);
            result[i--] = (char)(c ^ 0x54);
            if (i < 0) break;
            c = encoded.charAt(i);
            result[i--] = (char)(c ^ 0x2a);
        }
        return new String(result);
    }
}
