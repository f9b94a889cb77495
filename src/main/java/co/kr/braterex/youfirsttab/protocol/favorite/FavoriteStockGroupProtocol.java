package co.kr.braterex.youfirsttab.protocol.favorite;

import app.net.PacketLayout;

public class FavoriteStockGroupProtocol extends PacketLayout {
    public enum Response {
        VERSION
    }

    public FavoriteStockGroupProtocol() {
        super();
    }

    public FavoriteStockGroupProtocol(PacketLayout header) {
        super(header);
    }

    @Override
    protected void initLayout() {
        addTyped(0, 20);
    }
}
