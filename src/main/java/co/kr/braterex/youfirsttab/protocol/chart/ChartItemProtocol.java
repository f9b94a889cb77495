package co.kr.braterex.youfirsttab.protocol.chart;

import app.net.PacketLayout;

public class ChartItemProtocol extends PacketLayout {
    public enum Response {
        OPEN,
        HIGH,
        LOW,
        CLOSE,
        VOLUME,
        DATE,
        TIME
    }

    public ChartItemProtocol() {
        super();
    }

    public ChartItemProtocol(PacketLayout header) {
        super(header);
    }

    @Override
    protected void initLayout() {
        addTyped(3, 15);
        addTyped(3, 15);
        addTyped(3, 15);
        addTyped(3, 15);
        addTyped(3, 15);
        addTyped(0, 8);
        addTyped(0, 6);
    }
}
