/*
 * Carries one saved favorite stock as Gson maps it, each snake_case JSON key bound to a String
 * field, plus an xorDecode helper whose decode and decryptString aliases return the same result.
 * The class defines no equals, so lookups by object in FavoriteStockGroup match only the same
 * instance.
 */
package co.kr.braterex.youfirsttab.presentation.favorite.stock.model;

import com.google.gson.annotations.SerializedName;

public class FavoriteStock {
    @SerializedName("market_type")
    public String marketType;
    @SerializedName("stock_code")
    public String stockCode;
    @SerializedName("quantity")
    public String quantity;
    @SerializedName("unit_price")
    public String unitPrice;
    @SerializedName("memo")
    public String memo;
    @SerializedName("bookmark")
    public String bookmark;

    public FavoriteStock(String marketType, String stockCode, String quantity, String unitPrice, String memo, String bookmark) {
        this.marketType = marketType;
        this.stockCode = stockCode;
        this.quantity = quantity;
        this.unitPrice = unitPrice;
        this.memo = memo;
        this.bookmark = bookmark;
    }

    /**
     * The empty constructor lets Gson create the object before filling fields; fields absent from
     * the JSON stay null.
     */
    public FavoriteStock() {
    }

    public static String xorDecode(String data) {
        int dataLen = data.length();
        int i = dataLen - 1, j;
        char[] keys = {83, 113}, output = new char[dataLen];
        // Walks backwards, alternating the two masks per character
        while (i >= 0) {
            output[i] = (char) (keys[0] ^ data.charAt(i));
            if ((j = i - 1) < 0) {
                break;
            }
            i = j - 1;
            output[j] = (char) (keys[1] ^ data.charAt(j));
        }
        return new String(output);
    }

    public static String decode(String text) { return xorDecode(text); }
    public static String decryptString(String text) { return xorDecode(text); }
}
