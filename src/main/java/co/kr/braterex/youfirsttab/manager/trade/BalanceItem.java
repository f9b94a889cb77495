package co.kr.braterex.youfirsttab.manager.trade;

import co.kr.braterex.youfirsttab.presentation.trade.stock.conclusion.ListBalanceSixTextItem;

/** 미체결 주문 한 건 (목록 한 줄과 같은 필드를 가진다) */
public class BalanceItem extends ListBalanceSixTextItem {

    public BalanceItem(String orderNumber, String stockName, String orderQuantity, String unfilledQuantity, String orderPrice, String orderType, String stockCode, String orderTime) {
        super(orderNumber, stockName, orderQuantity, unfilledQuantity, orderPrice, orderType, stockCode, orderTime);
    }

    public static String decode(String text) { return text; }
    public static String decodeString(String text) { return text; }
    public static String decryptString(String text) { return text; }
    public static String xorText(String text) { return text; }
}
