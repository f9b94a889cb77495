package co.kr.braterex.youfirsttab.protocol.favorite;

import app.net.PacketLayout;

public class StockGroupProtocol extends PacketLayout {
    public enum Response {
        GROUP_NAME,
        ITEMS_COUNT,
        ITEMS
    }

    public StockGroupProtocol() {
        super();
    }

    public StockGroupProtocol(PacketLayout header) {
        super(header);
    }

    @Override
    protected void initLayout() {
        addTyped(0, 40);
        addTyped(10, 4);
        addChild(new StockItemProtocol());
    }
}
