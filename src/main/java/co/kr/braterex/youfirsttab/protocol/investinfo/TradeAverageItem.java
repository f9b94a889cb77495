package co.kr.braterex.youfirsttab.protocol.investinfo;

import app.net.PacketLayout;

public class TradeAverageItem extends PacketLayout {
    public enum Response {
        CODE,
        QUANTITY,
        AMOUNT,
        AVERAGE_PRICE,
        NAME
    }

    public TradeAverageItem() {
        super();
    }

    public TradeAverageItem(PacketLayout header) {
        super(header);
    }

    @Override
    protected void initLayout() {
        addTyped(0, 12);
        addTyped(3, 15);
        addTyped(3, 15);
        addTyped(3, 15);
        addTyped(0, 40);
    }
}
