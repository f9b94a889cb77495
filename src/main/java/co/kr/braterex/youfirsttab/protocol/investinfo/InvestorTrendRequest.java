package co.kr.braterex.youfirsttab.protocol.investinfo;

import app.net.PacketLayout;

public class InvestorTrendRequest extends PacketLayout {
    public enum Response {
        NEXT_DATE,
        RECORDS_COUNT,
        RECORDS
    }

    public InvestorTrendRequest() {
        super();
    }

    public InvestorTrendRequest(PacketLayout header) {
        super(header);
    }

    @Override
    protected void initLayout() {
        addTyped(0, 8);
        addTyped(10, 4);
        addChild(new InvestorTrendItem());
    }
}
