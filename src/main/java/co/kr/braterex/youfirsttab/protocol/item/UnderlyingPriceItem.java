package co.kr.braterex.youfirsttab.protocol.item;

import app.net.PacketLayout;

public class UnderlyingPriceItem extends PacketLayout {
    public enum Response {
        CODE,
        OPEN_PRICE,
        HIGH_PRICE,
        LOW_PRICE,
        BASE_PRICE,
        CHANGE_RATE,
        LAST_PRICE,
        CHANGE_SIGN,
        LP_PRICE,
        CHANGE,
        CORRECT_PRICE,
        SUGGEST_RATE
    }

    public UnderlyingPriceItem() {
        super();
    }

    public UnderlyingPriceItem(PacketLayout header) {
        super(header);
    }

    @Override
    protected void initLayout() {
        addTyped(0, 12);
        addTyped(1, 10);
        addTyped(1, 10);
        addTyped(1, 10);
        addTyped(1, 10);
        addTyped(3, 15);
        addTyped(1, 10);
        addTyped(1, 10);
        addTyped(1, 10);
        addTyped(1, 10);
        addTyped(3, 15);
        addTyped(3, 15);
    }
}
