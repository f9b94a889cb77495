package co.kr.braterex.youfirsttab.protocol.item;

import app.net.PacketLayout;

public class MarketIndexProtocol extends PacketLayout {
    public enum Response {
        PRICE,
        RATE,
        SIGN
    }

    public MarketIndexProtocol() {
        super();
    }

    public MarketIndexProtocol(PacketLayout header) {
        super(header);
    }

    @Override
    protected void initLayout() {
        addTyped(3, 15);
        addTyped(3, 15);
        addTyped(9, 1);
    }
}
