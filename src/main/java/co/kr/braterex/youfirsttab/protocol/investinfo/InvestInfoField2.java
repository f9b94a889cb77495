package co.kr.braterex.youfirsttab.protocol.investinfo;

import app.net.PacketLayout;

public class InvestInfoField2 extends PacketLayout {
    public enum Response {
        CODE,
        AMOUNT
    }

    public InvestInfoField2() {
        super();
    }

    public InvestInfoField2(PacketLayout header) {
        super(header);
    }

    @Override
    protected void initLayout() {
        addTyped(0, 12);
        addTyped(0, 20);
    }
}
