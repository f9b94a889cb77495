package co.kr.braterex.youfirsttab.module.certification;

public class Product {

    /** 상세 잔고 한 줄 (ListResponseParser.loadDetails) */
    public String date, accountCode, itemCode, itemName, holdingQuantity, orderQuantity, purchasePrice, currentPrice, profitLoss, averageDate, tradableQuantity, sellableQuantity, rate;

    public Product(String date, String accountCode, String itemCode, String itemName, String holdingQuantity, String orderQuantity, String purchasePrice, String currentPrice, String profitLoss, String averageDate, String tradableQuantity, String sellableQuantity, String rate) {
        this.date = date;
        this.accountCode = accountCode;
        this.itemCode = itemCode;
        this.itemName = itemName;
        this.holdingQuantity = holdingQuantity;
        this.orderQuantity = orderQuantity;
        this.purchasePrice = purchasePrice;
        this.currentPrice = currentPrice;
        this.profitLoss = profitLoss;
        this.averageDate = averageDate;
        this.tradableQuantity = tradableQuantity;
        this.sellableQuantity = sellableQuantity;
        this.rate = rate;
    }

    public static String decode(String text) { return text; }
    public static String xorText(String text) { return text; }
}
