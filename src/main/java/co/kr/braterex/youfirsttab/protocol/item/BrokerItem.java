package co.kr.braterex.youfirsttab.protocol.item;

import app.net.PacketLayout;

public class BrokerItem extends PacketLayout {
    public enum Response {
        SELL_NAME,
        SELL_QTY,
        BUY_NAME,
        BUY_QTY
    }

    public BrokerItem() {
        super();
    }

    public BrokerItem(PacketLayout header) {
        super(header);
    }

    @Override
    protected void initLayout() {
        addTyped(0, 40);
        addTyped(3, 15);
        addTyped(0, 40);
        addTyped(3, 15);
    }
}
