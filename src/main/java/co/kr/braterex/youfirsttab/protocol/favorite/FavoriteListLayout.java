package co.kr.braterex.youfirsttab.protocol.favorite;

import app.net.PacketLayout;

public class FavoriteListLayout extends PacketLayout {
    public FavoriteListLayout() {
        super();
    }

    public FavoriteListLayout(PacketLayout header) {
        super(header);
    }

    @Override
    protected void initLayout() {
        addTyped(0, 4);
    }
}
