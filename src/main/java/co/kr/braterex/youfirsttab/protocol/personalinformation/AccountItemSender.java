package co.kr.braterex.youfirsttab.protocol.personalinformation;

import app.net.PacketLayout;

public class AccountItemSender extends PacketLayout {
    public enum Response {
        ACCOUNT_NO
    }

    public AccountItemSender() {
        super();
    }

    public AccountItemSender(PacketLayout header) {
        super(header);
    }

    @Override
    protected void initLayout() {
        addTyped(0, 20);
    }
}
