package co.kr.braterex.youfirsttab.protocol.item;

import app.net.PacketLayout;

public class DailyPriceItem extends PacketLayout {
    public enum Response {
        PRICE,
        CLOSE_PRICE,
        DIFF_FLAG,
        QUANTITY,
        CHANGE_RATE,
        DIFF,
        DATE,
        CHANGE_TYPE,
        CHANGE,
        AMOUNT
    }

    public DailyPriceItem() {
        super();
    }

    public DailyPriceItem(PacketLayout header) {
        super(header);
    }

    @Override
    protected void initLayout() {
        addTyped(3, 15);
        addTyped(3, 15);
        addTyped(9, 1);
        addTyped(3, 15);
        addTyped(3, 15);
        addTyped(3, 15);
        addTyped(0, 8);
        addTyped(9, 1);
        addTyped(3, 15);
        addTyped(3, 15);
    }
}
