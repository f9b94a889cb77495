package co.kr.braterex.youfirsttab.protocol.index;

import app.net.PacketLayout;

public class ExchangeRateProtocol extends PacketLayout {
    public enum Response {
        COUNTRY,
        DEAL_BASE_RATE,
        CASH_RATE,
        REMITTANCE_RATE,
        SELL_RATE,
        BUY_RATE
    }

    public ExchangeRateProtocol() {
        super();
    }

    public ExchangeRateProtocol(PacketLayout header) {
        super(header);
    }

    @Override
    protected void initLayout() {
        addTyped(0, 40);
        addTyped(3, 15);
        addTyped(3, 15);
        addTyped(3, 15);
        addTyped(3, 15);
        addTyped(3, 15);
    }
}
