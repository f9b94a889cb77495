package co.kr.braterex.youfirsttab.protocol.m;

import app.net.PacketLayout;

public class MiscRequestV extends PacketLayout {
    public MiscRequestV() {
        super();
    }

    public MiscRequestV(PacketLayout header) {
        super(header);
    }

    @Override
    protected void initLayout() {
        addTyped(0, 1); // reissuance service
        addTyped(0, 1); // transfer service
    }
}
