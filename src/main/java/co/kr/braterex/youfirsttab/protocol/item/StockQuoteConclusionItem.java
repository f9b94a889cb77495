package co.kr.braterex.youfirsttab.protocol.item;

import app.net.PacketLayout;

public class StockQuoteConclusionItem extends PacketLayout {
    public enum Response {
        CODE,
        TIME,
        QUANTITY,
        PRICE,
        SIGN
    }

    public StockQuoteConclusionItem() {
        super();
    }

    public StockQuoteConclusionItem(PacketLayout header) {
        super(header);
    }

    @Override
    protected void initLayout() {
        addTyped(0, 12);
        addTyped(0, 6);
        addTyped(1, 10);
        addTyped(3, 15);
        addTyped(9, 1);
    }
}
