package co.kr.braterex.youfirsttab.protocol.investinfo;

import app.net.PacketLayout;

public class FinanceStatementProtocol extends PacketLayout {
    public enum Response {
        REPORT_LIST_COUNT,
        REPORT_LIST
    }

    public FinanceStatementProtocol() {
        super();
    }

    public FinanceStatementProtocol(PacketLayout header) {
        super(header);
    }

    @Override
    protected void initLayout() {
        addTyped(10, 4);
        addChild(new FinanceStatementRecord());
    }
}
