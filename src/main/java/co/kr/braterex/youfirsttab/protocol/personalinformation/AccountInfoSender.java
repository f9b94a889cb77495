package co.kr.braterex.youfirsttab.protocol.personalinformation;

import app.net.PacketLayout;

public class AccountInfoSender extends PacketLayout {
    public enum Response {
        RESULT_CODE
    }

    public AccountInfoSender() {
        super();
    }

    public AccountInfoSender(PacketLayout header) {
        super(header);
    }

    @Override
    protected void initLayout() {
        addTyped(0, 12);
    }
}
