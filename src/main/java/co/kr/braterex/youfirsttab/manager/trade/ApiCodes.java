package co.kr.braterex.youfirsttab.manager.trade;

/** 체결/미체결 조회 한 건 */
public class ApiCodes {
    public String orderNumber;
    public String orderDivision;
    public String orderCount;
    public String conclusionCount;
    public String notConclusionCount;
    public String name;
    public String orderType;
    public String orderPrice;
    public String conclusionPrice;
    public String rejection;
    public String itemCode;

    public ApiCodes(String orderNumber, String orderDivision, String orderCount, String conclusionCount, String notConclusionCount, String name, String orderType, String orderPrice, String conclusionPrice, String rejection, String itemCode) {
        this.orderNumber = orderNumber;
        this.orderDivision = orderDivision;
        this.orderCount = orderCount;
        this.conclusionCount = conclusionCount;
        this.notConclusionCount = notConclusionCount;
        this.name = name;
        this.orderType = orderType;
        this.orderPrice = orderPrice;
        this.conclusionPrice = conclusionPrice;
        this.rejection = rejection;
        this.itemCode = itemCode;
    }

    public String getOrderNumber() { return orderNumber; }
    public String getOrderDivision() { return orderDivision; }
    public String getOrderCount() { return orderCount; }
    public String getConclusionCount() { return conclusionCount; }
    public String getNotConclusionCount() { return notConclusionCount; }
    public String getName() { return name; }
    public String getOrderType() { return orderType; }
    public String getOrderPrice() { return orderPrice; }
    public String getConclusionPrice() { return conclusionPrice; }
    public String getRejection() { return rejection; }
    public String getItemCode() { return itemCode; }

    public static String decode(String text) { return text; }
    public static String xorText(String text) { return text; }
}
