package co.kr.braterex.youfirsttab.protocol.index;

import app.net.PacketLayout;

public class IndexRowFields extends PacketLayout {
    public enum Response {
        DATE,
        OPEN,
        HIGH,
        LOW,
        CLOSE,
        TRANS_AMOUNT
    }

    public IndexRowFields() {
        super();
    }

    public IndexRowFields(PacketLayout header) {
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
    }
}
