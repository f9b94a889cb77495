/*
 * Fifteen public strings for one row of the total list, set after creation and read field by field
 * by ListInvestInfoTotalRightAdapter, which accepts null in any of them. decodeText uses the same
 * pairwise, end-first XOR scheme as the other item classes, with its own two keys, and this class
 * has no forwarding wrapper.
 */
package co.kr.braterex.youfirsttab.presentation.investInformation.investSituation.investor.adapter;

public class ListInvestInfoTotalRightItem {
    public String kospiAmount;
    public String kosdaqAmount;
    public String kospi200FuturesAmount;
    public String kospi200CallQuantity;
    public String kospi200CallAmount;
    public String kospi200FootQuantity;
    public String kospi200FootAmount;
    public String stockCallQuantity;
    public String stockCallAmount;
    public String stockFootQuantity;
    public String stockFootAmount;
    public String starFuturesAmount;
    public String stockFuturesAmount;
    public String etnAmount;
    public String viIndicesFuturesAmount;

    // Decodes an XOR-obfuscated string, alternating two keys from the end.
    public static String decodeText(String str) {
        // For length 2, index 1 takes the first key and index 0 the second, then the loop's --i
        // reaches -1 and the result is returned after the loop; odd lengths return through the
        // inner check instead.
        int len = str.length();
        char[] arr = new char[len];
        for (int i = len - 1; i >= 0; --i) {
            arr[i] = (char) (str.charAt(i) ^ 0x71);
            if (--i < 0)
                return new String(arr);
            arr[i] = (char) (str.charAt(i) ^ 0x75);
        }
        return new String(arr);
    }
}
