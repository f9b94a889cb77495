package co.kr.braterex.youfirsttab.protocol.investinfo;

import app.net.PacketLayout;

public class InvestInfoField extends PacketLayout {
    public enum Response {
        CODE,
        DATE,
        NAME,
        VALUE,
        ITEM_CODE,
        PERIOD,
        ITEM_NAME,
        AMOUNT
    }

    public InvestInfoField() {
        super();
    }

    public InvestInfoField(PacketLayout header) {
        super(header);
    }

    @Override
    protected void initLayout() {
        addTyped(0, 12);
        addTyped(0, 8);
        addTyped(0, 40);
        addTyped(3, 15);
        addTyped(0, 12);
        addTyped(0, 8);
        addTyped(0, 40);
        addTyped(3, 15);
    }
}
