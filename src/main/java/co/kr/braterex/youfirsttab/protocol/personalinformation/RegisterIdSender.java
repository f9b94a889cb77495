package co.kr.braterex.youfirsttab.protocol.personalinformation;

import app.net.PacketLayout;

public class RegisterIdSender extends PacketLayout {
    public enum Response {
        RESULT_CODE
    }

    public RegisterIdSender() {
        super();
    }

    public RegisterIdSender(PacketLayout header) {
        super(header);
    }

    @Override
    protected void initLayout() {
        addTyped(0, 12);
    }
}
