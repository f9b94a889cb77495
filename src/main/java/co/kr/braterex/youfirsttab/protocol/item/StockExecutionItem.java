package co.kr.braterex.youfirsttab.protocol.item;

import app.net.PacketLayout;

public class StockExecutionItem extends PacketLayout {
    public StockExecutionItem() {
        super();
    }

    public StockExecutionItem(PacketLayout header) {
        super(header);
    }

    public static PacketLayout createLayout(PacketLayout header) {
        return new StockExecutionItem(header);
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
