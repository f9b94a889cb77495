package co.kr.braterex.youfirsttab.protocol.item.elw;

import app.net.PacketLayout;

public class ElwDetailItem extends PacketLayout {
    public enum Response {
        CODE,
        DIFF,
        CLOSE_PRICE,
        DIFF_FLAG,
        QUANTITY,
        CHANGE_RATE,
        ELW_CODE,
        CURRENT_PRICE,
        CHANGE_SIGN,
        CHANGE,
        VOLUME,
        TRADE_AMOUNT,
        LP_GAP,
        TIME,
        PRICE,
        SIGN,
        TYPE,
        TRADE_SIGN,
        RATE,
        AMOUNT,
        PRICE_DIFF,
        DIFF_RATE,
        VALUE_1,
        VALUE_2,
        VALUE_3,
        VALUE_4,
        COUNT
    }

    public ElwDetailItem() {
        super();
    }

    public ElwDetailItem(PacketLayout header) {
        super(header);
    }

    public static PacketLayout createLayout(PacketLayout header) {
        return new ElwDetailItem(header);
    }

    @Override
    protected void initLayout() {
        addTyped(0, 12);
        addTyped(3, 15);
        addTyped(1, 10);
        addTyped(9, 1);
        addTyped(1, 10);
        addTyped(3, 15);
        addTyped(0, 12);
        addTyped(1, 10);
        addTyped(9, 1);
        addTyped(1, 10);
        addTyped(1, 10);
        addTyped(3, 15);
        addTyped(3, 15);
        addTyped(0, 6);
        addTyped(3, 15);
        addTyped(9, 1);
        addTyped(9, 1);
        addTyped(9, 1);
        addTyped(3, 15);
        addTyped(3, 15);
        addTyped(0, 20);
        addTyped(0, 20);
        addTyped(1, 10);
        addTyped(1, 10);
        addTyped(1, 10);
        addTyped(1, 10);
        addTyped(3, 15);
    }
}
