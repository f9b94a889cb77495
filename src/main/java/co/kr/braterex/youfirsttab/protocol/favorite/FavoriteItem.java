package co.kr.braterex.youfirsttab.protocol.favorite;

import app.net.PacketLayout;

public class FavoriteItem extends PacketLayout {
    public enum Response {
        CURRENT_PRICE
    }

    public FavoriteItem() {
        super();
    }

    public FavoriteItem(PacketLayout header) {
        super(header);
    }

    @Override
    protected void initLayout() {
        addTyped(3, 15);
    }
}
