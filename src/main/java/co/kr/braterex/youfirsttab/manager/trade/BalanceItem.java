package co.kr.braterex.youfirsttab.manager.trade;

/** 미체결 주문 한 건 */
public class BalanceItem {
    public String orderNumber;
    public String stockName;
    public String orderQuantity;
    public String unfilledQuantity;
    public String orderPrice;
    public String orderType;
    public String stockCode;
    public String orderTime;

    public BalanceItem(String orderNumber, String stockName, String orderQuantity, String unfilledQuantity, String orderPrice, String orderType, String stockCode, String orderTime) {
        this.orderNumber = orderNumber;
        this.stockName = stockName;
        this.orderQuantity = orderQuantity;
        this.unfilledQuantity = unfilledQuantity;
        this.orderPrice = orderPrice;
        this.orderType = orderType;
        this.stockCode = stockCode;
        this.orderTime = orderTime;
    }

    public String getOrderNumber() { return orderNumber; }
    public String getStockName() { return stockName; }
    public String getOrderQuantity() { return orderQuantity; }
    public String getUnfilledQuantity() { return unfilledQuantity; }
    public String getOrderPrice() { return orderPrice; }
    public String getOrderType() { return orderType; }
    public String getStockCode() { return stockCode; }
    public String getOrderTime() { return orderTime; }

    public static String decode(String text) { return text; }
    public static String decodeString(String text) { return text; }
    public static String decryptString(String text) { return text; }
    public static String xorText(String text) { return text; }
}
