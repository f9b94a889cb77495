package co.kr.braterex.youfirsttab.protocol.banking.detail;

import app.net.PacketLayout;

public class BankingMultiDetail extends PacketLayout {
    public BankingMultiDetail() {
        super();
    }

    public BankingMultiDetail(PacketLayout header) {
        super(header);
    }

    @Override
    protected void initLayout() {
        addTyped(0, 8);
    }
}
