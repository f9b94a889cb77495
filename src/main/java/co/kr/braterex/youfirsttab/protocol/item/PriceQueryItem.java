package co.kr.braterex.youfirsttab.protocol.item;

import app.net.PacketLayout;

public class PriceQueryItem extends PacketLayout {
    public enum Response {
        UPPER_LIMIT_PRICE,
        LOWER_LIMIT_PRICE,
        MAX_ORDER_AMOUNT
    }

    public PriceQueryItem() {
        super();
    }

    public PriceQueryItem(PacketLayout header) {
        super(header);
    }

    @Override
    protected void initLayout() {
        addTyped(1, 10);
        addTyped(1, 10);
        addTyped(3, 15);
    }
}
