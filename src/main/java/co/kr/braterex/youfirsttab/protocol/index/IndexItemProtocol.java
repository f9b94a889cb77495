package co.kr.braterex.youfirsttab.protocol.index;

import app.net.PacketLayout;

public class IndexItemProtocol extends PacketLayout {
    public enum Response {
        DATE,
        OPEN,
        HIGH,
        LOW,
        CLOSE,
        PRICE,
        RATE,
        VOLUME,
        TIME
    }

    public IndexItemProtocol() {
        super();
    }

    public IndexItemProtocol(PacketLayout header) {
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
        addTyped(0, 6);
    }
}
