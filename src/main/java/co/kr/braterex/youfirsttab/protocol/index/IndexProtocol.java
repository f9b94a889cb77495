package co.kr.braterex.youfirsttab.protocol.index;

import app.net.PacketLayout;

public class IndexProtocol extends PacketLayout {
    public enum Response {
        PRICE,
        CHANGE,
        CHANGE_RATE,
        VOLUME,
        OPEN_PRICE,
        HIGH,
        LOW,
        DATE,
        TIME,
        ITEMS_COUNT,
        ITEMS
    }

    public IndexProtocol() {
        super();
    }

    public IndexProtocol(PacketLayout header) {
        super(header);
    }

    public static PacketLayout createLayout(PacketLayout header) {
        return new IndexProtocol(header);
    }

    @Override
    protected void initLayout() {
        addTyped(0, 20);
        addTyped(0, 20);
        addTyped(0, 20);
        addTyped(3, 15);
        addTyped(0, 20);
        addTyped(0, 20);
        addTyped(0, 20);
        addTyped(0, 8);
        addTyped(0, 6);
        addTyped(10, 4);
        addChild(new IndexRecord());
    }
}
