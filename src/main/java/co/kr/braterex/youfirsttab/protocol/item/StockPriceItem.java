package co.kr.braterex.youfirsttab.protocol.item;

import app.net.PacketLayout;

public class StockPriceItem extends PacketLayout {
    public enum Response {
        CODE,
        DIFF,
        CLOSE_PRICE,
        DIFF_FLAG,
        QUANTITY,
        CHANGE_RATE,
        STOCK_CODE,
        TIME,
        PRICE,
        SIGN,
        TYPE,
        VOLUME,
        CHANGE_SIGN,
        TRADE_SIGN,
        VALUE_1,
        VALUE_2,
        VALUE_3,
        VALUE_4,
        COUNT
    }

    public StockPriceItem() {
        super();
    }

    public StockPriceItem(PacketLayout header) {
        super(header);
    }

    public static PacketLayout createLayout(PacketLayout header) {
        return new StockPriceItem(header);
    }

    @Override
    protected void initLayout() {
        addTyped(0, 12);
        addTyped(3, 15);
        addTyped(1, 10);
        addTyped(1, 10);
        addTyped(1, 10);
        addTyped(3, 15);
        addTyped(0, 12);
        addTyped(0, 6);
        addTyped(3, 15);
        addTyped(1, 10);
        addTyped(9, 1);
        addTyped(1, 10);
        addTyped(1, 10);
        addTyped(9, 1);
        addTyped(1, 10);
        addTyped(1, 10);
        addTyped(1, 10);
        addTyped(1, 10);
        addTyped(3, 15);
    }
}
