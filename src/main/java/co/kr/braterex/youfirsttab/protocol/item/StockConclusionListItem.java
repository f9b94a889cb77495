package co.kr.braterex.youfirsttab.protocol.item;

import app.net.PacketLayout;

public class StockConclusionListItem extends PacketLayout {
    public enum Response {
        LIST_COUNT,
        LIST
    }

    public StockConclusionListItem() {
        super();
    }

    public StockConclusionListItem(PacketLayout header) {
        super(header);
    }

    @Override
    protected void initLayout() {
        addTyped(10, 4);
        addChild(new StockTradeItem());
    }
}
