package co.kr.braterex.youfirsttab.protocol.investinfo;

import app.net.PacketLayout;

public class ProgramTotalProtocol extends PacketLayout {
    public enum Response {
        DATE,
        SELL_MB,
        SELL_MV,
        BUY_MB,
        BUY_MV,
        SELL_PB,
        SELL_PV,
        BUY_PB,
        BUY_PV,
        SELL_MP,
        SELL_MA,
        BUY_MP,
        BUY_MA,
        SELL_PP,
        SELL_PA,
        BUY_PP,
        BUY_PA
    }

    public ProgramTotalProtocol() {
        super();
    }

    public ProgramTotalProtocol(PacketLayout header) {
        super(header);
    }

    @Override
    protected void initLayout() {
        addTyped(0, 8);
        addTyped(1, 10);
        addTyped(1, 10);
        addTyped(1, 10);
        addTyped(1, 10);
        addTyped(1, 10);
        addTyped(1, 10);
        addTyped(1, 10);
        addTyped(1, 10);
        addTyped(3, 15);
        addTyped(3, 15);
        addTyped(3, 15);
        addTyped(3, 15);
        addTyped(3, 15);
        addTyped(3, 15);
        addTyped(3, 15);
        addTyped(3, 15);
    }
}
