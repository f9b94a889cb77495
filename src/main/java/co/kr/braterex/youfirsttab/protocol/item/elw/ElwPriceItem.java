package co.kr.braterex.youfirsttab.protocol.item.elw;

import app.net.PacketLayout;

public class ElwPriceItem extends PacketLayout {
    public enum Response {
        PRICE,
        CLOSE_PRICE,
        DIFF_FLAG,
        QUANTITY,
        CHANGE_RATE,
        DIFF,
        CODE,
        DELTA,
        THEORETICAL_PRICE,
        PARITY,
        BREAKEVEN_RATIO,
        E_GEARING,
        LP_VOLATILITY
    }

    public ElwPriceItem() {
        super();
    }

    public ElwPriceItem(PacketLayout header) {
        super(header);
    }

    @Override
    protected void initLayout() {
        addTyped(1, 10);
        addTyped(1, 10);
        addTyped(9, 1);
        addTyped(1, 10);
        addTyped(3, 15);
        addTyped(3, 15);
        addTyped(0, 12);
        addTyped(3, 15);
        addTyped(0, 20);
        addTyped(3, 15);
        addTyped(3, 15);
        addTyped(3, 15);
        addTyped(3, 15);
    }
}
