package co.kr.braterex.youfirsttab.protocol.item;

import app.net.PacketLayout;

public class ScanOptions extends PacketLayout {
    public enum Response {
        PRICE,
        SIGN,
        RATE
    }

    public ScanOptions(PacketLayout header) {
        super(header);
    }

    @Override
    protected void initLayout() {
        addTyped(3, 15);
        addTyped(1, 1);
        addTyped(3, 15);
    }
}
