package co.kr.braterex.youfirsttab.protocol.item;

import app.net.PacketLayout;

public class ChartItemAdapter extends PacketLayout {
    public enum Response {
        CHANGE_SIGN,
        TRADE_SIGN,
        VOLUME,
        PRICE
    }

    public ChartItemAdapter() {
        super();
    }

    public ChartItemAdapter(PacketLayout header) {
        super(header);
    }

    @Override
    protected void initLayout() {
        addTyped(9, 1);
        addTyped(9, 1);
        addTyped(1, 10);
        addTyped(1, 10);
    }
}
