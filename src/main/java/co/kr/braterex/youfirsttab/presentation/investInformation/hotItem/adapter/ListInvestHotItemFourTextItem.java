/*
 * Holds the four strings shown in one list row, read directly by the adapter in this package, plus
 * static helpers that turn a string into another string of equal length by XOR on each character.
 */
package co.kr.braterex.youfirsttab.presentation.investInformation.hotItem.adapter;

public class ListInvestHotItemFourTextItem {
    String firstText;
    String secondText;
    String thirdText;
    String fourthText;

    public ListInvestHotItemFourTextItem(String firstText, String secondText, String thirdText, String fourthText) {
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.fourthText = fourthText;
    }

    public String getThirdText() {
        return thirdText;
    }

    public String getSecondText() {
        return secondText;
    }

    /**
     * Walks from the last index down, alternating keys: the last character is XORed with 0x5b, the
     * one before with 0x26, and so on; e.g. for length 3, index 2 uses 0x5b, index 1 uses 0x26,
     * index 0 uses 0x5b. A null argument throws on data.length().
     */
    public static String xorDecode(String data) {
        char[] dec2 = new char[data.length()];
        int f = data.length() - 1;
        while (f >= 0) {
            dec2[f] = (char) (data.charAt(f) ^ 0x5b);
            f--;
            if (f < 0) {
                break;
            }
            dec2[f] = (char) (data.charAt(f) ^ 0x26);
            f--;
        }
        return new String(dec2);
    }

    public static String decode(String text) { return xorDecode(text); }
    public static String decodeString(String text) { return xorDecode(text); }
}
