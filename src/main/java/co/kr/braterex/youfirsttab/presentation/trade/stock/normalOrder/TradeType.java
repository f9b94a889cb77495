package co.kr.braterex.youfirsttab.presentation.trade.stock.normalOrder;

/**
 * Order kind; the ordinal is the tab position in the order pager and travels in Bundles.
 */
public enum TradeType {
    BUY,
    SELL,
    MODIFY,
    CANCEL,
    INQUIRY;

    public static TradeType fromValue(int value) {
        return values()[value];
    }
}
