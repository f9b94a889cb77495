package co.kr.braterex.youfirsttab.protocol.investinfo;

import app.net.PacketLayout;

public class InvestInfoProtocol extends PacketLayout {
    public enum Response {
        ROWS_COUNT,
        ROWS,
        ITEMS_COUNT,
        ITEMS,
        RECORDS_COUNT,
        RECORDS
    }

    public InvestInfoProtocol() {
        super();
    }

    public InvestInfoProtocol(PacketLayout header) {
        super(header);
    }

    @Override
    protected void initLayout() {
        addTyped(10, 4);
        addChild(new InvestInfoField());
        addTyped(10, 4);
        addChild(new InvestInfoField());
        addTyped(10, 4);
        addChild(new InvestInfoField());
    }
}
