/*
 * Nine public strings for one row of the daily stock list: sell, buy and net flow for each of
 * three groups. There is no explicit constructor, so the fields are set after creation and read
 * directly by ListInvestInfoDailyStockRightAdapter. decodeText uses the pairwise, end-first XOR
 * scheme with its own two keys, and decodeString forwards to it.
 */
package co.kr.braterex.youfirsttab.presentation.investInformation.investSituation.investor.adapter;

public class ListInvestInfoDailyStockRightItem {
    public String kospiSell;
    public String kospiBuy;
    public String kospiNetFlow;
    public String kosdaqSell;
    public String kosdaqBuy;
    public String kosdaqNetFlow;
    public String etnSell;
    public String etnBuy;
    public String etnNetFlow;

    // Decodes an XOR-obfuscated string, alternating two keys from the end.
    public static String decodeText(String str) {
        // A one-character input takes the first key at index 0 and returns through the inner
        // check; longer inputs alternate keys from the end two characters per pass.
        int len = str.length();
        char[] arr = new char[len];
        for (int i = len - 1; i >= 0; --i) {
            arr[i] = (char) (str.charAt(i) ^ 0x4b);
            if (--i < 0)
                return new String(arr);
            arr[i] = (char) (str.charAt(i) ^ 0x6f);
        }
        return new String(arr);
    }

    /**
     * Only forwards to decodeText.
     */
    public static String decodeString(String text) { return decodeText(text); }
}
