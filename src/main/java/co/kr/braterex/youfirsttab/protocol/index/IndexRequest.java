package co.kr.braterex.youfirsttab.protocol.index;

import app.net.PacketLayout;

public class IndexRequest extends PacketLayout {
    public enum Response {
        ITEMS_COUNT,
        ITEMS
    }

    public IndexRequest() {
        super();
    }

    public IndexRequest(PacketLayout header) {
        super(header);
    }

    @Override
    protected void initLayout() {
        addTyped(10, 4);
        addChild(new IndexFields());
    }
}
