package co.kr.braterex.youfirsttab.protocol.favorite;

import app.net.PacketLayout;

public class FavoriteListTr extends PacketLayout {
    public enum Response {
        ITEMS_COUNT,
        ITEMS
    }

    public FavoriteListTr() {
        super();
    }

    public FavoriteListTr(PacketLayout header) {
        super(header);
    }

    @Override
    protected void initLayout() {
        addTyped(10, 4);
        addChild(new FavoriteItem());
    }
}
