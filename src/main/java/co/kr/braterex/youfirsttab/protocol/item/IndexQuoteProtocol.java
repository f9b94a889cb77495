package co.kr.braterex.youfirsttab.protocol.item;

import app.net.PacketLayout;

public class IndexQuoteProtocol extends PacketLayout {
    public enum Response {
        PRICE,
        RATE,
        SIGN
    }

    public IndexQuoteProtocol() {
        super();
    }

    public IndexQuoteProtocol(PacketLayout header) {
        super(header);
    }

    @Override
    protected void initLayout() {
        addTyped(3, 15);
        addTyped(3, 15);
        addTyped(1, 10);
    }
}
