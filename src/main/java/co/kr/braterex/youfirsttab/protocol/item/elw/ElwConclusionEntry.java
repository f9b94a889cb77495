package co.kr.braterex.youfirsttab.protocol.item.elw;

import app.net.PacketLayout;

public class ElwConclusionEntry extends PacketLayout {
    public enum Response {
        VOLUME,
        PRICE,
        CHANGE_SIGN,
        TRADE_SIGN
    }

    public ElwConclusionEntry() {
        super();
    }

    public ElwConclusionEntry(PacketLayout header) {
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
