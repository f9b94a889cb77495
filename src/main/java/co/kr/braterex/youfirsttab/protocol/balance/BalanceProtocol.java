package co.kr.braterex.youfirsttab.protocol.balance;

import app.net.PacketLayout;

public class BalanceProtocol extends PacketLayout {
    public enum Response {
        ITEM_CODE,
        ITEM_NAME,
        TRADE_TYPE,
        ORDER_PRICE,
        BALANCE_QUANTITY,
        QUANTITY,
        ORDER_AMOUNT,
        FILLED_AMOUNT,
        UNFILLED_AMOUNT
    }

    public BalanceProtocol() {
        super();
    }

    public BalanceProtocol(PacketLayout header) {
        super(header);
    }

    @Override
    protected void initLayout() {
        addTyped(0, 12);
        addTyped(0, 40);
        addTyped(0, 20);
        addTyped(0, 20);
        addTyped(0, 20);
        addTyped(0, 20);
        addTyped(0, 20);
        addTyped(0, 20);
        addTyped(0, 20);
    }
}
