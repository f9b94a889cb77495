package co.kr.braterex.youfirsttab.protocol.proxy;

import app.net.PacketLayout;

public class MasterListProtocol extends PacketLayout {
    public enum Response {
        CODE,
        NAME,
        VALUE
    }

    public MasterListProtocol() {
        super();
    }

    public MasterListProtocol(PacketLayout header) {
        super(header);
    }

    @Override
    protected void initLayout() {
        addTyped(0, 12);
        addTyped(0, 40);
        addTyped(0, 20);
    }
}
