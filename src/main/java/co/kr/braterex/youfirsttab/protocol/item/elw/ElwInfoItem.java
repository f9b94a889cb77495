package co.kr.braterex.youfirsttab.protocol.item.elw;

import app.net.PacketLayout;

public class ElwInfoItem extends PacketLayout {
    public enum Response {
        UNDERLYING_CODE,
        UNDERLYING_NAME,
        ISSUER,
        RIGHT_TYPE,
        LISTED_COUNT,
        MARKET_TOTAL,
        BASIS_PRICE,
        BASIS_CHANGE_RATE,
        SUPPLIER,
        LP_VOLATILITY,
        PAYMENT_TYPE,
        LP_ORDER_TYPE,
        FREEZE_TYPE,
        ISSUE_DATE,
        DUE_DATE,
        FINAL_TRADE_DATE,
        REMAINING_DAYS,
        PAY_DATE,
        HISTORICAL_VOLATILITY,
        FINAL_PRICE,
        GEARING,
        PREMIUM,
        GOODS_TYPE
    }

    public ElwInfoItem() {
        super();
    }

    public ElwInfoItem(PacketLayout header) {
        super(header);
    }

    @Override
    protected void initLayout() {
        addTyped(0, 12);
        addTyped(0, 40);
        addTyped(0, 40);
        addTyped(9, 1);
        addTyped(1, 10);
        addTyped(0, 20);
        addTyped(3, 15);
        addTyped(3, 15);
        addTyped(0, 40);
        addTyped(3, 15);
        addTyped(9, 1);
        addTyped(9, 1);
        addTyped(9, 1);
        addTyped(0, 8);
        addTyped(0, 8);
        addTyped(0, 8);
        addTyped(0, 20);
        addTyped(0, 8);
        addTyped(3, 15);
        addTyped(0, 20);
        addTyped(3, 15);
        addTyped(3, 15);
        addTyped(9, 1);
    }
}
