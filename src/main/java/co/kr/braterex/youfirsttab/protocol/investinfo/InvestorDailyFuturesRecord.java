package co.kr.braterex.youfirsttab.protocol.investinfo;

import app.net.PacketLayout;

public class InvestorDailyFuturesRecord extends PacketLayout {
    public enum Response {
        DATE,
        BUY_VOLUME,
        BUY_UNIT_PRICE,
        SELL_VOLUME,
        SELL_UNIT_PRICE,
        NET_BUY_VOLUME
    }

    public InvestorDailyFuturesRecord() {
        super();
    }

    public InvestorDailyFuturesRecord(PacketLayout header) {
        super(header);
    }

    @Override
    protected void initLayout() {
        addTyped(0, 8);
        addTyped(3, 15);
        addTyped(3, 15);
        addTyped(3, 15);
        addTyped(3, 15);
        addTyped(3, 15);
    }
}
