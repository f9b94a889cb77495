package co.kr.braterex.youfirsttab.protocol.personalinformation;

import app.net.PacketLayout;

public class AccountListItemProtocol extends PacketLayout {
    public enum Response {
        USER_ID,
        TRADE_ID
    }

    public AccountListItemProtocol() {
        super();
    }

    public AccountListItemProtocol(PacketLayout header) {
        super(header);
    }

    @Override
    protected void initLayout() {
        addTyped(0, 20);
        addTyped(0, 20);
    }
}
