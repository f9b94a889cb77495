package co.kr.braterex.youfirsttab.protocol.banking.detail;

import app.net.PacketLayout;

public class BankingProgramDetail extends PacketLayout {
    public BankingProgramDetail() {
        super();
    }

    public BankingProgramDetail(PacketLayout header) {
        super(header);
    }

    @Override
    protected void initLayout() {
        addTyped(0, 4);
    }
}
