/*
 * Holds one favorite ELW entry, whose market type and stock code Gson maps to the JSON keys
 * market_type and stock_code, plus a static XOR helper that G forwards to.
 */
package co.kr.braterex.youfirsttab.presentation.favorite.elw.model;

import com.google.gson.annotations.SerializedName;

public class FavoriteELW {
    @SerializedName("market_type")
    public String marketType;
    @SerializedName("stock_code")
    public String stockCode;

    /**
     * Instantiates a new Favorite elw.
     */
    public FavoriteELW() {
    }

    /**
     * Instantiates a new Favorite elw.
     *
     * @param marketType the market type
     * @param stockCode  the stock code
     */
    public FavoriteELW(String marketType, String stockCode) {
        this.marketType = marketType;
        this.stockCode = stockCode;
    }

    /**
     * Walks from the last character toward the first, XORing with 0x19 and 0x10 in turn, so each
     * mask depends on distance from the end; for a length-3 input, indexes 2 and 0 use 0x19 and
     * index 1 uses 0x10.
     */
    public static String xorUnmask(String value) {
        int n = value.length();
        char[] out = new char[n];
        int i = n - 1;
        while (i >= 0) {
            int a = value.charAt(i);
            out[i--] = (char) (a ^ 0x19);
            if (i < 0) break;
            int b = value.charAt(i);
            out[i--] = (char) (b ^ 0x10);
        }
        return new String(out);
    }

    public static String G(String text) { return xorUnmask(text); }
}
