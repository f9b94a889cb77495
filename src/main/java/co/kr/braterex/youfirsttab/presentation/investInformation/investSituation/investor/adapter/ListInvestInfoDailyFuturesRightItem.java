/*
 * Public, mutable row data for the daily futures list: five strings that
 * ListInvestInfoDailyFuturesRightAdapter shows as they are, coloring netFlowQuantity by its sign.
 * The static decodeText uses the same pairwise, end-first XOR scheme as the other item classes,
 * with its own two keys, and decode forwards to it.
 */
package co.kr.braterex.youfirsttab.presentation.investInformation.investSituation.investor.adapter;

public class ListInvestInfoDailyFuturesRightItem {
    public String sellQuantity;
    public String sellUnitPrice;
    public String buyQuantity;
    public String buyUnitPrice;
    public String netFlowQuantity;

    public ListInvestInfoDailyFuturesRightItem(String sellQuantity, String sellUnitPrice, String buyQuantity, String buyUnitPrice, String netFlowQuantity) {
        this.sellQuantity = sellQuantity;
        this.sellUnitPrice = sellUnitPrice;
        this.buyQuantity = buyQuantity;
        this.buyUnitPrice = buyUnitPrice;
        this.netFlowQuantity = netFlowQuantity;
    }

    // Decodes an XOR-obfuscated string, alternating two keys from the end.
    public static String decodeText(String str) {
        // The last character always takes the first key, whatever the length, so keys alternate by
        // distance from the end; for length 4, indexes 3 and 1 take the first key, 2 and 0 the
        // second, and the method returns after the loop ends.
        int len = str.length();
        char[] arr = new char[len];
        for (int i = len - 1; i >= 0; --i) {
            arr[i] = (char) (str.charAt(i) ^ 0x12);
            if (--i < 0)
                return new String(arr);
            arr[i] = (char) (str.charAt(i) ^ 0x3d);
        }
        return new String(arr);
    }

    /**
     * Only forwards to decodeText.
     */
    public static String decode(String text) { return decodeText(text); }
}
