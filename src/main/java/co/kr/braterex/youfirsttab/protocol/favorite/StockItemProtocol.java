package co.kr.braterex.youfirsttab.protocol.favorite;

import app.net.PacketLayout;

public class StockItemProtocol extends PacketLayout {
    public enum Response {
        QUANTITY,
        UNIT_PRICE,
        MEMO,
        BOOKMARK,
        MARKET_TYPE,
        STOCK_CODE
    }

    public StockItemProtocol() {
        super();
    }

    public StockItemProtocol(PacketLayout header) {
        super(header);
    }

    @Override
    protected void initLayout() {
        addTyped(0, 20);
        addTyped(0, 20);
        addTyped(0, 40);
        addTyped(9, 1);
        addTyped(9, 1);
        addTyped(0, 12);
    }
}
