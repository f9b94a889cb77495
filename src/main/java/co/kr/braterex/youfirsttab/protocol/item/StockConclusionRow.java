package co.kr.braterex.youfirsttab.protocol.item;

import app.net.PacketLayout;

public class StockConclusionRow extends PacketLayout {
    public enum Response {
        SIGN,
        TYPE,
        QUANTITY,
        PRICE
    }

    public StockConclusionRow() {
        super();
    }

    public StockConclusionRow(PacketLayout header) {
        super(header);
    }

    @Override
    protected void initLayout() {
        addTyped(9, 1);
        addTyped(9, 1);
        addTyped(1, 10);
        addTyped(1, 10);
    }
}
