package co.kr.braterex.youfirsttab.protocol.investinfo;

import app.net.PacketLayout;

public class InvestorDailyStockRecord extends PacketLayout {
    public enum Response {
        DATE,
        UPPER_SELL_VOLUME,
        UPPER_BUY_VOLUME,
        UPPER_NET_VOLUME,
        LOWER_SELL_VOLUME,
        LOWER_BUY_VOLUME,
        LOWER_NET_VOLUME,
        ETN_SELL_VOLUME,
        ETN_BUY_VOLUME,
        ETN_NET_VOLUME
    }

    public InvestorDailyStockRecord() {
        super();
    }

    public InvestorDailyStockRecord(PacketLayout header) {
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
        addTyped(3, 15);
        addTyped(3, 15);
        addTyped(3, 15);
        addTyped(3, 15);
    }
}
