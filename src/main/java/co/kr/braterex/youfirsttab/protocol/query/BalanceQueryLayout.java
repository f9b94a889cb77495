package co.kr.braterex.youfirsttab.protocol.query;

import app.net.PacketLayout;

public class BalanceQueryLayout extends PacketLayout {
    public BalanceQueryLayout() {
        super();
    }

    public BalanceQueryLayout(PacketLayout header) {
        super(header);
    }

    @Override
    protected void initLayout() {
        addTyped(0, 4);
    }
}
