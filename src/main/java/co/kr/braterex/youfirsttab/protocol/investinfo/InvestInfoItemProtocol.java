package co.kr.braterex.youfirsttab.protocol.investinfo;

import app.net.PacketLayout;

public class InvestInfoItemProtocol extends PacketLayout {
    public enum Response {
        DATE,
        DATE_ITEM,
        NAME,
        ORG,
        INVEST_GROUP,
        TARGET_PRICE,
        BEFORE_CLOSE,
        CLOSE,
        FLUCTUATION
    }

    public InvestInfoItemProtocol() {
        super();
    }

    public InvestInfoItemProtocol(PacketLayout header) {
        super(header);
    }

    @Override
    protected void initLayout() {
        addTyped(0, 8);
        addTyped(0, 8);
        addTyped(0, 40);
        addTyped(0, 20);
        addTyped(0, 20);
        addTyped(1, 20);
        addTyped(1, 20);
        addTyped(1, 20);
        addTyped(3, 20);
    }
}
