package co.kr.braterex.youfirsttab.protocol.index;

import app.net.PacketLayout;

public class IndexRecord extends PacketLayout {
    public enum Response {
        DATE,
        PRICE,
        RATE,
        CHANGE,
        SIGN
    }

    public IndexRecord() {
        super();
    }

    public IndexRecord(PacketLayout header) {
        super(header);
    }

    @Override
    protected void initLayout() {
        addTyped(0, 8);
        addTyped(0, 20);
        addTyped(0, 20);
        addTyped(0, 20);
        addTyped(9, 1);
    }
}
