package co.kr.braterex.youfirsttab.protocol.item;

import app.net.PacketLayout;

public class QuoteItem extends PacketLayout {
    public enum Response {
        VALUE_1,
        VALUE_2,
        VALUE_3,
        VALUE_4,
        COUNT,
        TIME
    }

    public QuoteItem() {
        super();
    }

    public QuoteItem(PacketLayout header) {
        super(header);
    }

    @Override
    protected void initLayout() {
        addTyped(1, 10);
        addTyped(1, 10);
        addTyped(1, 10);
        addTyped(1, 10);
        addTyped(3, 15);
        addTyped(0, 6);
    }
}
