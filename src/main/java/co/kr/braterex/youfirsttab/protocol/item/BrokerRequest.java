package co.kr.braterex.youfirsttab.protocol.item;

import app.net.PacketLayout;

public class BrokerRequest extends PacketLayout {
    public enum Response {
        BROKERS_COUNT,
        BROKERS,
        ITEM_CODE,
        QUOTES_COUNT,
        QUOTES,
        CURRENT_PRICE,
        REFERENCE_PRICE
    }

    public BrokerRequest() {
        super();
    }

    public BrokerRequest(PacketLayout header) {
        super(header);
    }

    @Override
    protected void initLayout() {
        addTyped(10, 4);
        addChild(new BrokerItem());
        addTyped(0, 12);
        addTyped(10, 4);
        addChild(new QuoteItem());
        addTyped(1, 10);
        addTyped(1, 10);
    }
}
