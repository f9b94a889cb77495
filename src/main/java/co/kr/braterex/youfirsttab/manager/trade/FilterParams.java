package co.kr.braterex.youfirsttab.manager.trade;

/** 잔고 한 종목: 화면에 보이는 값들과 주문 화면으로 넘길 코드 */
public class FilterParams {
    public String evaluation;
    public String profit;
    public String quantity;
    public String orderable;
    public String averagePrice;
    public String profitRate;
    public String productCode;
    public String marketCode;
    public String stockCode;
    public String creditType;
    public String loanDate;
    public String currentPrice;
    public String extraCode;
    public String itemKey;
    public String stockName = "";

    public FilterParams(String evaluation, String profit, String quantity, String orderable, String averagePrice, String profitRate, String productCode, String marketCode, String stockCode, String creditType, String loanDate, String currentPrice, String extraCode) {
        this.evaluation = evaluation;
        this.profit = profit;
        this.quantity = quantity;
        this.orderable = orderable;
        this.averagePrice = averagePrice;
        this.profitRate = profitRate;
        this.productCode = productCode;
        this.marketCode = marketCode;
        this.stockCode = stockCode;
        this.creditType = creditType;
        this.loanDate = loanDate;
        this.currentPrice = currentPrice;
        this.extraCode = extraCode;
    }

    public String getProductCode() { return productCode; }
    public String getMarketCode() { return marketCode; }
    public String getStockCode() { return stockCode; }
    public String getCreditType() { return creditType; }
    public String getExtraCode() { return extraCode; }
    public String getStockName() { return stockName; }

    public static String decode(String text) { return text; }
    public static String decodeText(String text) { return text; }
    public static String getTitle(String text) { return text; }
}
