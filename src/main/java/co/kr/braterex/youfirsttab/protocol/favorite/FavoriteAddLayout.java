package co.kr.braterex.youfirsttab.protocol.favorite;

import app.net.PacketLayout;

public class FavoriteAddLayout extends PacketLayout {
    public FavoriteAddLayout() {
        super();
    }

    public FavoriteAddLayout(PacketLayout header) {
        super(header);
    }

    @Override
    protected void initLayout() {
        addTyped(0, 4);
    }
}
