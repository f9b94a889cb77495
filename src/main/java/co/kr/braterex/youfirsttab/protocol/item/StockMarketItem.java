package co.kr.braterex.youfirsttab.protocol.item;

import app.net.PacketLayout;

public class StockMarketItem extends PacketLayout {
    public StockMarketItem() {
        super();
    }

    public StockMarketItem(PacketLayout header) {
        super(header);
    }

    public static PacketLayout createLayout(PacketLayout header) {
        return new StockMarketItem(header);
    }

    @Override
    protected void initLayout() {
        addTyped(0, 12);
        addTyped(9, 1);
        addTyped(0, 6);
    }
}
