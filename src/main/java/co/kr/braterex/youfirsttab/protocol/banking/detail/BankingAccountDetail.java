package co.kr.braterex.youfirsttab.protocol.banking.detail;

import app.net.PacketLayout;

public class BankingAccountDetail extends PacketLayout {
    public BankingAccountDetail() {
        super();
    }

    public BankingAccountDetail(PacketLayout header) {
        super(header);
    }

    @Override
    protected void initLayout() {
        addTyped(0, 4);
    }
}
