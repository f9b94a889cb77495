package co.kr.braterex.youfirsttab.protocol.index;

import app.net.PacketLayout;

public class IndexProtocol2 extends PacketLayout {
    public enum Response {
        RECORDS_COUNT,
        RECORDS,
        ITEM_LIST_COUNT,
        ITEM_LIST,
        ITEMS_COUNT,
        ITEMS
    }

    public IndexProtocol2() {
        super();
    }

    public IndexProtocol2(PacketLayout header) {
        super(header);
    }

    @Override
    protected void initLayout() {
        addTyped(10, 4);
        addChild(new IndexItemProtocol());
        addTyped(10, 4);
        addChild(new IndexItemProtocol());
        addTyped(10, 4);
        addChild(new IndexItemProtocol());
    }
}
