/*
 * Holds one row of the five-column list as plain strings: name, current price, change amount,
 * volume, change rate, change sign and memo. The adapter reads name and changeRate directly
 * through package access and reads the rest through getters. The three constructors differ only in
 * which trailing values start as null. decodeText is a standalone helper that XORs characters with
 * two keys.
 */
package co.kr.braterex.youfirsttab.presentation.investInformation.powerSector.adapter;

public class ListInvestPowerFiveTextItem {

    String name;
    String changeRate;
    String currentPrice;
    String changeSign;
    String changeAmount;
    String volume;
    String memo;

    public String getMemo() {
        return memo;
    }
    public String getName() {
        return name;
    }
    public String getCurrentPrice() { return currentPrice; }
    public String getChangeSign() {
        return changeSign;
    }
    public String getChangeAmount() {
        return changeAmount;
    }
    public String getVolume() { return volume; }
    public String getChangeRate() {
        return changeRate;
    }

    public void setName(String name) {
        this.name = name;
    }
    public void setChangeRate(String changeRate) {
        this.changeRate = changeRate;
    }
    public void setCurrentPrice(String currentPrice) { this.currentPrice = currentPrice; }
    public void setChangeSign(String changeSign) {
        this.changeSign = changeSign;
    }
    public void setChangeAmount(String changeAmount) { this.changeAmount = changeAmount; }
    public void setVolume(String volume) { this.volume = volume; }
    public void setMemo(String memo) { this.memo = memo; }

    /**
     * The argument order is not the field order: rate comes after volume, and sign comes after
     * rate. Every parameter is a String, so swapped arguments still compile.
     */
    public ListInvestPowerFiveTextItem(String name, String currentPrice, String changeAmount, String volume , String changeRate, String changeSign, String memo) {
        this.name = name;
        this.currentPrice = currentPrice;
        this.changeAmount = changeAmount;
        this.volume = volume;
        this.changeRate = changeRate;
        this.changeSign = changeSign;
        this.memo = memo;
    }

    public ListInvestPowerFiveTextItem(String name, String currentPrice, String changeAmount, String volume , String changeRate, String changeSign) {
        this.memo = null;
        this.name = name;
        this.currentPrice = currentPrice;
        this.changeAmount = changeAmount;
        this.volume = volume;
        this.changeRate = changeRate;
        this.changeSign = changeSign;
    }

    /**
     * changeSign stays null, so an item built here cannot go through
     * ListInvestPowerFiveTextAdapter.getView, which calls equals on the sign.
     */
    public ListInvestPowerFiveTextItem(String name, String currentPrice, String changeAmount, String volume , String changeRate) {
        this.changeSign = null;
        this.memo = null;
        this.name = name;
        this.currentPrice = currentPrice;
        this.changeAmount = changeAmount;
        this.volume = volume;
        this.changeRate = changeRate;

    }

    // Decodes text by XOR-ing characters from the end with two alternating keys
    public static String decodeText(String t) {
        // The loop walks back from the last character. Offsets 0, 2, 4 from the end are XOR-ed
        // with 40 and offsets 1, 3, 5 with 20, and each output character keeps its position. For
        // "AB", 'B' (66) becomes 106 'j' and 'A' (65) becomes 85 'U'. With an odd length, the
        // first character takes the 40 key. An empty string returns an empty string, and null
        // throws NullPointerException.
        int length = t.length();
        char[] chars = new char[length];
        int i = length - 1;
        for (; i >= 0; --i) {
            char current = t.charAt(i);
            chars[i] = (char) (current ^ 40);
            // This extra decrement pairs with the loop's own, so each pass handles two characters.
            i -= 1;
            // This stops the pass when the length is odd and the first character has already been
            // handled.
            if (i < 0) {
                break;
            }
            char previous = t.charAt(i);
            chars[i] = (char) (previous ^ 20);
        }
        String decoded = new String(chars);
        return decoded;
    }
}
