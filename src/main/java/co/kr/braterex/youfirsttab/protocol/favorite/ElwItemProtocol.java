package co.kr.braterex.youfirsttab.protocol.favorite;

import app.net.PacketLayout;

public class ElwItemProtocol extends PacketLayout {
    public enum Response {
        MARKET_TYPE,
        STOCK_CODE
    }

    public ElwItemProtocol() {
        super();
    }

    public ElwItemProtocol(PacketLayout header) {
        super(header);
    }

    @Override
    protected void initLayout() {
        addTyped(9, 1);
        addTyped(0, 12);
    }
}
