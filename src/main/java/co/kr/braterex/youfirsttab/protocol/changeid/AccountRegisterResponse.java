package co.kr.braterex.youfirsttab.protocol.changeid;

import app.net.PacketLayout;

public class AccountRegisterResponse extends PacketLayout {
    public enum Response {
        RESULT
    }

    public AccountRegisterResponse() {
        super();
    }

    public AccountRegisterResponse(PacketLayout header) {
        super(header);
    }

    @Override
    protected void initLayout() {
        addTyped(0, 12);
    }
}
