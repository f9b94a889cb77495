package co.kr.braterex.youfirsttab.protocol.home;

import app.net.PacketLayout;

public class HomeProtocol extends PacketLayout {
    public enum Response {
        ITEM_LIST_COUNT,
        ITEM_LIST
    }

    public HomeProtocol() {
        super();
    }

    public HomeProtocol(PacketLayout header) {
        super(header);
    }

    @Override
    protected void initLayout() {
        addTyped(10, 4);
        addChild(new HomeItemProtocol());
    }
}
