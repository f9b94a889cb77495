package co.kr.braterex.youfirsttab.protocol.m;

import app.net.PacketLayout;

public class MiscRequestJ extends PacketLayout {
    public MiscRequestJ() {
        super();
    }

    public MiscRequestJ(PacketLayout header) {
        super(header);
    }

    @Override
    protected void initLayout() {
        addTyped(0, 1);
        addTyped(0, 1);
        addTyped(0, 1);
        addTyped(0, 1);
        addTyped(0, 1);
        addTyped(0, 1);
    }
}
