package co.kr.braterex.youfirsttab.protocol.investinfo;

import app.net.PacketLayout;

public class InvestorDailyStockProtocol extends PacketLayout {
    public enum Response {
        LIST_COUNT,
        LIST
    }

    public InvestorDailyStockProtocol() {
        super();
    }

    public InvestorDailyStockProtocol(PacketLayout header) {
        super(header);
    }

    @Override
    protected void initLayout() {
        addTyped(10, 4);
        addChild(new InvestorDailyStockRecord());
    }
}
