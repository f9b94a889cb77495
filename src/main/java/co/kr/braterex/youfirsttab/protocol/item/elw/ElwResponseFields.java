package co.kr.braterex.youfirsttab.protocol.item.elw;

import app.net.PacketLayout;

public class ElwResponseFields extends PacketLayout {
    public enum Response {
        ASK_PRICE,
        BID_PRICE
    }

    public ElwResponseFields() {
        super();
    }

    public ElwResponseFields(PacketLayout header) {
        super(header);
    }

    @Override
    protected void initLayout() {
        addTyped(0, 20);
        addTyped(0, 20);
    }
}
