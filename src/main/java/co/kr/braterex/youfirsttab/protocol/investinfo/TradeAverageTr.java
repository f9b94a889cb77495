package co.kr.braterex.youfirsttab.protocol.investinfo;

import app.net.PacketLayout;

public class TradeAverageTr extends PacketLayout {
    public enum Response {
        ITEMS_COUNT,
        ITEMS
    }

    public TradeAverageTr() {
        super();
    }

    public TradeAverageTr(PacketLayout header) {
        super(header);
    }

    @Override
    protected void initLayout() {
        addTyped(10, 4);
        addChild(new TradeAverageItem());
    }
}
