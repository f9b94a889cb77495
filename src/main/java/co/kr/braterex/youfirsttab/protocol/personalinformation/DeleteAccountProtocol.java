package co.kr.braterex.youfirsttab.protocol.personalinformation;

import app.net.PacketLayout;

public class DeleteAccountProtocol extends PacketLayout {
    public enum Response {
        RESULT_CODE
    }

    public DeleteAccountProtocol() {
        super();
    }

    public DeleteAccountProtocol(PacketLayout header) {
        super(header);
    }

    @Override
    protected void initLayout() {
        addTyped(0, 12);
    }
}
