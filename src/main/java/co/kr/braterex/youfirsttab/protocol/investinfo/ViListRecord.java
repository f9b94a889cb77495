package co.kr.braterex.youfirsttab.protocol.investinfo;

import app.net.PacketLayout;

public class ViListRecord extends PacketLayout {
    public enum Response {
        ITEM_NAME,
        DATE,
        CURRENT_PRICE,
        RATE,
        BASE_PRICE,
        ACTION_PRICE,
        DISPARATE_RATIO,
        ACTION_TIME,
        RELEASE_TIME,
        APPLY_TYPE,
        APPLY_TYPE2
    }

    public ViListRecord() {
        super();
    }

    public ViListRecord(PacketLayout header) {
        super(header);
    }

    @Override
    protected void initLayout() {
        addTyped(0, 40);
        addTyped(0, 8);
        addTyped(1, 10);
        addTyped(3, 15);
        addTyped(1, 10);
        addTyped(1, 10);
        addTyped(3, 15);
        addTyped(0, 6);
        addTyped(0, 6);
        addTyped(9, 1);
        addTyped(9, 1);
    }
}
