package co.kr.braterex.youfirsttab.protocol.index;

import app.net.PacketLayout;

public class IndexDetailProtocol extends PacketLayout {
    public enum Response {
        CODE,
        NAME,
        RISE,
        FALL,
        BONG_TYPE,
        COUNT_TYPE,
        TOTAL_COUNT,
        TIME,
        SIGN,
        PRICE,
        RATE,
        OPEN,
        HIGH,
        LOW,
        VOLUME,
        KEY,
        GAP,
        CNT2,
        CNT1,
        OPEN_VALUE,
        MAX_VALUE,
        MIN_VALUE,
        COUNT,
        INFO
    }

    public IndexDetailProtocol() {
        super();
    }

    public IndexDetailProtocol(PacketLayout header) {
        super(header);
    }

    public static PacketLayout createLayout(PacketLayout header) {
        return new IndexDetailProtocol(header);
    }

    @Override
    protected void initLayout() {
        addTyped(0, 12);
        addTyped(0, 40);
        addTyped(3, 15);
        addTyped(3, 15);
        addTyped(1, 10);
        addTyped(1, 10);
        addTyped(1, 10);
        addTyped(0, 6);
        addTyped(9, 1);
        addTyped(3, 15);
        addTyped(3, 15);
        addTyped(3, 15);
        addTyped(3, 15);
        addTyped(3, 15);
        addTyped(1, 10);
        addTyped(0, 12);
        addTyped(3, 15);
        addTyped(1, 10);
        addTyped(1, 10);
        addTyped(3, 15);
        addTyped(3, 15);
        addTyped(3, 15);
        addTyped(1, 10);
        addTyped(0, 40);
    }
}
