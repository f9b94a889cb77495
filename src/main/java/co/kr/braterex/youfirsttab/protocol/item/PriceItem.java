package co.kr.braterex.youfirsttab.protocol.item;

import app.net.PacketLayout;

public class PriceItem extends PacketLayout {
    public enum Response {
        PRICE,
        CLOSE_PRICE,
        DIFF_FLAG,
        QUANTITY,
        CHANGE_RATE,
        DIFF
    }

    public PriceItem() {
        super();
    }

    public PriceItem(PacketLayout header) {
        super(header);
    }

    @Override
    protected void initLayout() {
        addTyped(0, 20);
        addTyped(1, 10);
        addTyped(1, 10);
        addTyped(1, 10);
        addTyped(3, 15);
        addTyped(3, 15);
    }
}
