package co.kr.braterex.youfirsttab.protocol.favorite;

import app.net.PacketLayout;

public class FavoriteListProtocol extends PacketLayout {
    public enum Response {
        QUOTES_COUNT,
        QUOTES
    }

    public FavoriteListProtocol() {
        super();
    }

    public FavoriteListProtocol(PacketLayout header) {
        super(header);
    }

    @Override
    protected void initLayout() {
        addTyped(10, 4);
        addChild(new FavoriteQuoteProtocol());
    }
}
