package co.kr.braterex.youfirsttab.protocol.item;

import app.net.PacketLayout;

public class StockQuoteItem extends PacketLayout {
    public StockQuoteItem() {
        super();
    }

    public StockQuoteItem(PacketLayout header) {
        super(header);
    }

    public static PacketLayout createLayout(PacketLayout header) {
        return new StockQuoteItem(header);
    }

    @Override
    protected void initLayout() {
        addTyped(0, 12);
        addTyped(0, 6);
        addTyped(1, 10);
        addTyped(9, 1);
        addTyped(1, 10);
        addTyped(3, 15);
        addTyped(1, 12);
    }
}
