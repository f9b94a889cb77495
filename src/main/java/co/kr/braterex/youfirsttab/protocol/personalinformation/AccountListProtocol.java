package co.kr.braterex.youfirsttab.protocol.personalinformation;

import app.net.PacketLayout;

public class AccountListProtocol extends PacketLayout {
    public enum Response {
        RESULT_CODE,
        ACCOUNT_LIST_COUNT,
        ACCOUNT_LIST
    }

    public AccountListProtocol() {
        super();
    }

    public AccountListProtocol(PacketLayout header) {
        super(header);
    }

    @Override
    protected void initLayout() {
        addTyped(0, 12);
        addTyped(10, 4);
        addChild(new AccountListItemProtocol());
    }
}
