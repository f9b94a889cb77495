package co.kr.braterex.youfirsttab.protocol.index;

import app.net.PacketLayout;

public class IndexFields extends PacketLayout {
    public enum Response {
        CODE,
        PRICE,
        SIGN,
        VOLUME,
        RATE,
        AMOUNT,
        PRICE_OTHER,
        SIGN_OTHER,
        VOLUME_OTHER,
        RATE_OTHER,
        AMOUNT_OTHER,
        PERCENT,
        HIGH,
        LOW
    }

    public IndexFields() {
        super();
    }

    public IndexFields(PacketLayout header) {
        super(header);
    }

    @Override
    protected void initLayout() {
        addTyped(0, 12);
        addTyped(3, 15);
        addTyped(9, 1);
        addTyped(3, 15);
        addTyped(0, 20);
        addTyped(0, 20);
        addTyped(3, 15);
        addTyped(9, 1);
        addTyped(3, 15);
        addTyped(0, 20);
        addTyped(0, 20);
        addTyped(0, 20);
        addTyped(0, 20);
        addTyped(0, 20);
    }
}
