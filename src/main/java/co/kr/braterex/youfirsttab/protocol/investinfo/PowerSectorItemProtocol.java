package co.kr.braterex.youfirsttab.protocol.investinfo;

import app.net.PacketLayout;

public class PowerSectorItemProtocol extends PacketLayout {
    public enum Response {
        CODE,
        NAME,
        SIGN,
        PRICE,
        CHANGE,
        CHANGE_RATE,
        PERIOD0_PRICE,
        PERIOD1_PRICE,
        PERIOD2_PRICE,
        PERIOD3_PRICE,
        PERIOD4_PRICE,
        PERIOD5_PRICE
    }

    public PowerSectorItemProtocol() {
        super();
    }

    public PowerSectorItemProtocol(PacketLayout header) {
        super(header);
    }

    @Override
    protected void initLayout() {
        addTyped(0, 12);
        addTyped(0, 40);
        addTyped(9, 1);
        addTyped(1, 10);
        addTyped(1, 10);
        addTyped(3, 15);
        addTyped(1, 10);
        addTyped(1, 10);
        addTyped(1, 10);
        addTyped(1, 10);
        addTyped(1, 10);
        addTyped(1, 10);
    }
}
