package co.kr.braterex.youfirsttab.protocol.banking.detail;

import app.net.PacketLayout;

public class BankingInfoRequest extends PacketLayout {
    public BankingInfoRequest() {
        super();
    }

    public BankingInfoRequest(PacketLayout header) {
        super(header);
    }

    @Override
    protected void initLayout() {
        addTyped(0, 4);
    }
}
