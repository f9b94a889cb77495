package co.kr.braterex.youfirsttab.protocol.master;

import app.net.PacketLayout;

public class ElwSearchProtocol extends PacketLayout {
    public enum Response {
        ITEM_LIST_COUNT,
        ITEM_LIST
    }

    public ElwSearchProtocol() {
        super();
    }

    public ElwSearchProtocol(PacketLayout header) {
        super(header);
    }

    @Override
    protected void initLayout() {
        addTyped(10, 4);
        addChild(new ElwSearchItemProtocol());
    }
}
