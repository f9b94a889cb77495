package co.kr.braterex.youfirsttab.protocol.chart;

import app.net.PacketLayout;

public class ChartRecord extends PacketLayout {
    public enum Response {
        PRICE,
        SIGN,
        CHANGE,
        RATE,
        DATE
    }

    public ChartRecord() {
        super();
    }

    public ChartRecord(PacketLayout header) {
        super(header);
    }

    @Override
    protected void initLayout() {
        addTyped(0, 20);
        addTyped(9, 1);
        addTyped(0, 20);
        addTyped(0, 20);
        addTyped(0, 8);
    }
}
