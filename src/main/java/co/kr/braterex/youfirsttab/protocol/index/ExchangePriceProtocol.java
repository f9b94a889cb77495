package co.kr.braterex.youfirsttab.protocol.index;

import app.net.PacketLayout;

public class ExchangePriceProtocol extends PacketLayout {
    public enum Response {
        ITEMS_COUNT,
        ITEMS
    }

    public ExchangePriceProtocol() {
        super();
    }

    public ExchangePriceProtocol(PacketLayout header) {
        super(header);
    }

    @Override
    protected void initLayout() {
        addTyped(10, 4);
        addChild(new ExchangeRateProtocol());
    }
}
