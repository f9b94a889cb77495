/*
 * Holds one row of an unfilled-order list as eight strings, set together by the constructor and
 * read back through getters. Six fields have setters, but the stock code and order time have none,
 * so those two keep their constructor values. A static routine, reachable under four names, XORs a
 * string's characters with two alternating constants.
 */
package co.kr.braterex.youfirsttab.presentation.trade.stock.conclusion;

public class ListBalanceSixTextItem {


    String orderNumber; //주문번호
    String stockName;    //종목명
    String orderQuantity; //주문수량
    String unfilledQuantity; //미체결수량
    String orderPrice; //주문가격
    String orderType; //주문구분
    String stockCode; //종목코드
    String orderTime; //주문시간


    public String getOrderPrice() {
        return orderPrice;
    }

    public String getOrderQuantity() {
        return orderQuantity;
    }

    /**
     * Argument order matches the field order, and NonConclusionActivity passes the BalanceItem
     * values in this same sequence, so reordering parameters would silently swap columns.
     */
    public ListBalanceSixTextItem(String orderNumber, String stockName, String orderQuantity, String unfilledQuantity, String orderPrice, String orderType, String stockCode, String orderTime) {
        this.orderNumber = orderNumber;
        this.stockName = stockName;
        this.orderQuantity = orderQuantity;
        this.unfilledQuantity = unfilledQuantity;
        this.orderPrice = orderPrice;
        this.orderType = orderType;
        this.stockCode = stockCode;
        this.orderTime = orderTime;
    }

    public String getUnfilledQuantity() {
        return unfilledQuantity;
    }

    public String getStockName() {
        return stockName;
    }

    public void setUnfilledQuantity(String unfilledQuantity) {
        this.unfilledQuantity = unfilledQuantity;
    }


    public String getStockCode() {
        return stockCode;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public void setOrderPrice(String orderPrice) {
        this.orderPrice = orderPrice;
    }

    public void setOrderQuantity(String orderQuantity) {
        this.orderQuantity = orderQuantity;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    /**
     * Walks from the last character backward, XORing it with 0x72 and the one before with 0x34,
     * alternating; for "abcd" index 3 and 1 use 0x72 and 2 and 0 use 0x34, while for "abc" index 2
     * and 0 use 0x72. Because XOR undoes itself, running the result through again restores the
     * input; a null input throws on length().
     */
    public static String xorDecode(String input) {
        int len = input.length();
        char[] chars = new char[len];

        for (int i = len - 1; i >= 0; ) {
            char pad = (char) 0x72;
            char c1 = input.charAt(i);
            chars[i--] = (char) (c1 ^ pad);
            // Stops after the first character when the length is odd, so charAt is never called
            // with -1.
            if (i < 0) break;
            char c2 = input.charAt(i);
            chars[i--] = (char) (c2 ^ 0x34);
        }

        return new String(chars);
    }

    /**
     * These three methods and xorDecode all produce the same output.
     */
    public static String decode(String text) { return xorDecode(text); }
    public static String decodeString(String text) { return xorDecode(text); }
    public static String G_3(String text) { return xorDecode(text); }
}
