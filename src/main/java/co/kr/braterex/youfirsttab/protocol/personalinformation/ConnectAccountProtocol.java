package co.kr.braterex.youfirsttab.protocol.personalinformation;

import app.net.PacketLayout;

public class ConnectAccountProtocol extends PacketLayout {
    public enum Response {
        RESULT_CODE
    }

    public ConnectAccountProtocol() {
        super();
    }

    public ConnectAccountProtocol(PacketLayout header) {
        super(header);
    }

    @Override
    protected void initLayout() {
        addTyped(0, 12);
    }
}
