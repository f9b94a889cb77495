package co.kr.braterex.youfirsttab.protocol.item;

import app.net.PacketLayout;

public class IndexTrendProtocol extends PacketLayout {
    public enum Response {
        CODE,
        PRICE,
        RATE
    }

    public IndexTrendProtocol() {
        super();
    }

    public IndexTrendProtocol(PacketLayout header) {
        super(header);
    }

    @Override
    protected void initLayout() {
        addTyped(0, 12);
        addTyped(3, 15);
        addTyped(3, 15);
    }
}
