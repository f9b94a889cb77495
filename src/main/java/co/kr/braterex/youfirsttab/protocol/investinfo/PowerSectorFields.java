package co.kr.braterex.youfirsttab.protocol.investinfo;

import app.net.PacketLayout;

public class PowerSectorFields extends PacketLayout {
    public enum Response {
        CODE,
        CATEGORY,
        CURRENT_PRICE,
        OPEN_PRICE,
        VALUE,
        PRICE_DAY,
        PRICE_WEEK,
        PRICE_MONTH,
        PRICE_QUARTER,
        LOW_PRICE,
        PRICE_HALF_YEAR,
        PRICE_YEAR,
        HEADER
    }

    public PowerSectorFields() {
        super();
    }

    public PowerSectorFields(PacketLayout header) {
        super(header);
    }

    @Override
    protected void initLayout() {
        addTyped(0, 12);
        addTyped(0, 20);
        addTyped(3, 15);
        addTyped(3, 15);
        addTyped(3, 15);
        addTyped(3, 15);
        addTyped(3, 15);
        addTyped(3, 15);
        addTyped(3, 15);
        addTyped(3, 15);
        addTyped(3, 15);
        addTyped(3, 15);
        addTyped(0, 20);
    }
}
