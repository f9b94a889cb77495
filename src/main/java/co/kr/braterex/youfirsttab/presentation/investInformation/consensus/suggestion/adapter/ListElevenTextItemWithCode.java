/*
 * Holds twelve text values for one list row and offers a static routine that turns an encoded
 * string back into text by XOR-ing each character. Values are stored exactly as passed in. Only
 * code and name have getters; same-package code such as the adapter reads the other fields
 * directly.
 */
package co.kr.braterex.youfirsttab.presentation.investInformation.consensus.suggestion.adapter;

public class ListElevenTextItemWithCode {
    String name, price, volume, tradeAmount, openPrice, change, changeRate, highPrice, lowPrice, ratio, trend, code;

    public ListElevenTextItemWithCode(String name, String price, String volume, String tradeAmount, String openPrice, String change, String changeRate, String highPrice, String lowPrice, String ratio, String trend, String code) {
        this.name = name;
        this.price = price;
        this.volume = volume;
        this.tradeAmount = tradeAmount;
        this.openPrice = openPrice;
        this.change = change;
        this.changeRate = changeRate;
        this.highPrice = highPrice;
        this.lowPrice = lowPrice;
        this.ratio = ratio;
        this.trend = trend;
        this.code = code;
    }

    public String getCode() { return code; }

    public String getName() { return name; }

    /**
     * Walks backward from the last index in steps of two, XOR-ing that character with 0x27 and the
     * one before it with 2. So parity counts from the end: for length 3, indices 2 and 0 use 0x27
     * and index 1 uses 2. An empty string gives an empty string.
     */
    public static String decodeText(String text) {
        int length = text.length();
        char[] chars = new char[length];
        int i = length - 1;
        // decode from the end, alternating the XOR key between two values
        while (i >= 0) {
            char current = text.charAt(i);
            int next = i - 1;
            chars[i] = (char) (current ^ 0x27);
            // Reached only for odd lengths, when index 0 has just taken the 0x27 branch and there
            // is no earlier partner.
            if (next < 0) {
                break;
            }
            i = next - 1;
            chars[next] = (char) (text.charAt(next) ^ 2);
        }
        return new String(chars);
    }

    /**
     * All three aliases delegate to decodeText and return the same result.
     */
    public static String xorString(String text) { return decodeText(text); }
    public static String decode(String text) { return decodeText(text); }
    public static String xorSearch(String text) { return decodeText(text); }
}
