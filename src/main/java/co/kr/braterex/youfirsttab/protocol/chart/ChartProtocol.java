package co.kr.braterex.youfirsttab.protocol.chart;

import app.net.PacketLayout;

public class ChartProtocol extends PacketLayout {
    public enum Response {
        ROWS_COUNT,
        ROWS,
        ITEMS_COUNT,
        ITEMS
    }

    public ChartProtocol() {
        super();
    }

    public ChartProtocol(PacketLayout header) {
        super(header);
    }

    @Override
    protected void initLayout() {
        addTyped(10, 4);
        addChild(new ChartRowProtocol());
        addTyped(10, 4);
        addChild(new ChartItemProtocol());
    }
}
