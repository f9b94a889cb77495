package co.kr.braterex.youfirsttab.protocol.investinfo;

import app.net.PacketLayout;

public class PowerSectorListProtocol extends PacketLayout {
    public enum Response {
        LIST_COUNT,
        LIST
    }

    public PowerSectorListProtocol() {
        super();
    }

    public PowerSectorListProtocol(PacketLayout header) {
        super(header);
    }

    @Override
    protected void initLayout() {
        addTyped(10, 4);
        addChild(new PowerSectorItemProtocol());
    }
}
