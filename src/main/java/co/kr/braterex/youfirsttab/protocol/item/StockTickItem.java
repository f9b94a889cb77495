package co.kr.braterex.youfirsttab.protocol.item;

import app.net.PacketLayout;

public class StockTickItem extends PacketLayout {
    public StockTickItem() {
        super();
    }

    public StockTickItem(PacketLayout header) {
        super(header);
    }

    public static PacketLayout createLayout(PacketLayout header) {
        return new StockTickItem(header);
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
