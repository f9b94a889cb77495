package co.kr.braterex.youfirsttab.protocol.item.elw;

import app.net.PacketLayout;

public class ElwConclusionRow extends PacketLayout {
    public enum Response {
        QUANTITY,
        PRICE,
        SIGN,
        TYPE
    }

    public ElwConclusionRow() {
        super();
    }

    public ElwConclusionRow(PacketLayout header) {
        super(header);
    }

    @Override
    protected void initLayout() {
        addTyped(1, 10);
        addTyped(3, 15);
        addTyped(9, 1);
        addTyped(9, 1);
    }
}
