package co.kr.braterex.youfirsttab.protocol.investinfo;

import app.net.PacketLayout;

public class InvestorDailyFuturesProtocol extends PacketLayout {
    public enum Response {
        NEXT_KEY,
        LIST_COUNT,
        LIST
    }

    public InvestorDailyFuturesProtocol() {
        super();
    }

    public InvestorDailyFuturesProtocol(PacketLayout header) {
        super(header);
    }

    @Override
    protected void initLayout() {
        addTyped(0, 12);
        addTyped(10, 4);
        addChild(new InvestorDailyFuturesRecord());
    }
}
