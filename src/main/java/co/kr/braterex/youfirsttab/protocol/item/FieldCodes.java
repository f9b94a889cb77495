package co.kr.braterex.youfirsttab.protocol.item;

import app.net.PacketLayout;

public class FieldCodes extends PacketLayout {
    public enum Response {
        DATE,
        CODE,
        TEXT
    }

    public FieldCodes() {
        super();
    }

    public FieldCodes(PacketLayout header) {
        super(header);
    }

    @Override
    protected void initLayout() {
        addTyped(0, 8);
        addTyped(0, 12);
        addTyped(0, 100);
    }
}
