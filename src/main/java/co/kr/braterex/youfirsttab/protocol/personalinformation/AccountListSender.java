package co.kr.braterex.youfirsttab.protocol.personalinformation;

import app.net.PacketLayout;

public class AccountListSender extends PacketLayout {
    public enum Response {
        RESULT_CODE,
        ITEMS_COUNT,
        ITEMS
    }

    public AccountListSender() {
        super();
    }

    public AccountListSender(PacketLayout header) {
        super(header);
    }

    @Override
    protected void initLayout() {
        addTyped(0, 12);
        addTyped(10, 4);
        addChild(new AccountItemSender());
    }
}
