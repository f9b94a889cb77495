package co.kr.braterex.youfirsttab.protocol.index;

import app.net.PacketLayout;

public class IndexProtocol3 extends PacketLayout {
    public enum Response {
        SIGN,
        PRICE,
        DIFF,
        OPEN,
        HIGH,
        LOW,
        VOLUME,
        TIME,
        KEY,
        NAME,
        GAP,
        RATE,
        CNT2,
        CNT1,
        OPEN_VALUE,
        MAX_VALUE,
        MIN_VALUE,
        COUNT,
        INFO
    }

    public IndexProtocol3() {
        super();
    }

    public IndexProtocol3(PacketLayout header) {
        super(header);
    }

    public static PacketLayout createLayout(PacketLayout header) {
        return new IndexProtocol3(header);
    }

    @Override
    protected void initLayout() {
        addTyped(9, 1);
        addTyped(3, 15);
        addTyped(3, 15);
        addTyped(3, 15);
        addTyped(3, 15);
        addTyped(3, 15);
        addTyped(3, 15);
        addTyped(0, 6);
        addTyped(0, 12);
        addTyped(0, 40);
        addTyped(3, 15);
        addTyped(3, 15);
        addTyped(3, 15);
        addTyped(3, 15);
        addTyped(3, 15);
        addTyped(3, 15);
        addTyped(3, 15);
        addTyped(3, 15);
        addTyped(0, 40);
    }
}
