package co.kr.braterex.youfirsttab.protocol.chart;

import app.net.PacketLayout;

public class ChartRowProtocol extends PacketLayout {
    public enum Response {
        PRICE,
        SIGN,
        CHANGE,
        RATE,
        NAME
    }

    public ChartRowProtocol() {
        super();
    }

    public ChartRowProtocol(PacketLayout header) {
        super(header);
    }

    @Override
    protected void initLayout() {
        addTyped(3, 15);
        addTyped(9, 1);
        addTyped(3, 15);
        addTyped(3, 15);
        addTyped(0, 40);
    }
}
