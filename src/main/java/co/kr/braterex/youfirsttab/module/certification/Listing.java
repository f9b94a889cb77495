package co.kr.braterex.youfirsttab.module.certification;

public class Listing {

    /** 주문 내역 한 줄: 종목명, 거래구분, 주문가격, 잔고수량, 수량, 주문금액, 체결금액, 미체결금액, 종목코드, 비고, 표시 문구 둘 */
    public String name, tradeType, orderPrice, balanceQuantity, quantity, orderAmount, filledAmount, unfilledAmount, code, note, label, state;

    public Listing(String name, String tradeType, String orderPrice, String balanceQuantity, String quantity, String orderAmount, String filledAmount, String unfilledAmount, String code, String note, String label, String state) {
        this.name = name;
        this.tradeType = tradeType;
        this.orderPrice = orderPrice;
        this.balanceQuantity = balanceQuantity;
        this.quantity = quantity;
        this.orderAmount = orderAmount;
        this.filledAmount = filledAmount;
        this.unfilledAmount = unfilledAmount;
        this.code = code;
        this.note = note;
        this.label = label;
        this.state = state;
    }

    public static String xorText(String text) { return text; }
}
