package co.kr.braterex.youfirsttab.module.certification;

public class Row {

    /** 잔고 한 줄: 계좌, 종목코드, 구분 둘, 종목명, 평균가, 현재가, 수량, 대출일, 수익률, 매입금액, 평가금액, 손익, 비고 */
    public String account, code, tradeType, creditType, name, averagePrice, currentPrice, quantity, loanDate, rate, purchaseAmount, evaluationAmount, profit, note;

    public Row(String account, String code, String tradeType, String creditType, String name, String averagePrice, String currentPrice, String quantity, String loanDate, String rate, String purchaseAmount, String evaluationAmount, String profit, String note) {
        this.account = account;
        this.code = code;
        this.tradeType = tradeType;
        this.creditType = creditType;
        this.name = name;
        this.averagePrice = averagePrice;
        this.currentPrice = currentPrice;
        this.quantity = quantity;
        this.loanDate = loanDate;
        this.rate = rate;
        this.purchaseAmount = purchaseAmount;
        this.evaluationAmount = evaluationAmount;
        this.profit = profit;
        this.note = note;
    }

    public static String xorText(String text) { return text; }
}
