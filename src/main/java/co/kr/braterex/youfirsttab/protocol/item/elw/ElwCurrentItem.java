package co.kr.braterex.youfirsttab.protocol.item.elw;

import app.net.PacketLayout;

public class ElwCurrentItem extends PacketLayout {
    public enum Response {
        CURRENT_PRICE,
        CHANGE_RATE,
        CHANGE_SIGN,
        CHANGE,
        VOLUME,
        TRADE_AMOUNT,
        DELTA,
        LP_CHANGE,
        THEORETICAL_PRICE,
        PARITY,
        CONVERSION_RATE,
        BREAKEVEN,
        BREAKEVEN_RATIO,
        STRIKE_PRICE,
        REST_BOTTOM,
        E_GEARING,
        LP_GAP
    }

    public ElwCurrentItem() {
        super();
    }

    public ElwCurrentItem(PacketLayout header) {
        super(header);
    }

    @Override
    protected void initLayout() {
        addTyped(1, 10);
        addTyped(0, 20);
        addTyped(1, 10);
        addTyped(1, 10);
        addTyped(3, 15);
        addTyped(3, 15);
        addTyped(3, 15);
        addTyped(3, 15);
        addTyped(0, 20);
        addTyped(3, 15);
        addTyped(3, 15);
        addTyped(3, 15);
        addTyped(3, 15);
        addTyped(3, 15);
        addTyped(0, 20);
        addTyped(3, 15);
        addTyped(3, 15);
    }
}
