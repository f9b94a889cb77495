package co.kr.braterex.youfirsttab.protocol.investinfo;

import app.net.PacketLayout;

public class FinanceStatementRecord extends PacketLayout {
    public enum Response {
        REPORT_CODE,
        PERIOD_DATE,
        REPORT_NAME,
        REPORT_VALUE
    }

    public FinanceStatementRecord() {
        super();
    }

    public FinanceStatementRecord(PacketLayout header) {
        super(header);
    }

    @Override
    protected void initLayout() {
        addTyped(0, 12);
        addTyped(0, 8);
        addTyped(0, 40);
        addTyped(3, 15);
    }
}
