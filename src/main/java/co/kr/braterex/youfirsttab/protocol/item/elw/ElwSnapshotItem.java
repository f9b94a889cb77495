package co.kr.braterex.youfirsttab.protocol.item.elw;

import app.net.PacketLayout;

public class ElwSnapshotItem extends PacketLayout {
    public enum Response {
        CURRENT_PRICE,
        SIGN,
        PRICE_DIFF,
        DIFF_RATE,
        TRADE_AMOUNT
    }

    public ElwSnapshotItem() {
        super();
    }

    public ElwSnapshotItem(PacketLayout header) {
        super(header);
    }

    @Override
    protected void initLayout() {
        addTyped(0, 20);
        addTyped(9, 1);
        addTyped(0, 20);
        addTyped(0, 20);
        addTyped(0, 20);
    }
}
