package co.kr.braterex.youfirsttab.protocol.item;

import app.net.PacketLayout;

public class StockConclusionItem extends PacketLayout {
    public enum Response {
        LIST_COUNT,
        LIST
    }

    public StockConclusionItem() {
        super();
    }

    public StockConclusionItem(PacketLayout header) {
        super(header);
    }

    @Override
    protected void initLayout() {
        addTyped(10, 4);
        addChild(new StockConclusionRow());
    }
}
