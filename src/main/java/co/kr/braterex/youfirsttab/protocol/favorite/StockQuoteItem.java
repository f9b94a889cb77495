package co.kr.braterex.youfirsttab.protocol.favorite;

import app.net.PacketLayout;

public class StockQuoteItem extends PacketLayout {
    public enum Response {
        STOCK_NAME,
        PRICE,
        SIGN,
        QUANTITY,
        FLUCTUATE,
        QUANTITY_RATE
    }

    public StockQuoteItem() {
        super();
    }

    public StockQuoteItem(PacketLayout header) {
        super(header);
    }

    @Override
    protected void initLayout() {
        addTyped(0, 40);
        addTyped(3, 15);
        addTyped(9, 1);
        addTyped(3, 15);
        addTyped(3, 15);
        addTyped(0, 15);
    }
}
