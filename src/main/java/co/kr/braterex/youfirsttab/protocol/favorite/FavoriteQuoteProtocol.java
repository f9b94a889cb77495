package co.kr.braterex.youfirsttab.protocol.favorite;

import app.net.PacketLayout;

public class FavoriteQuoteProtocol extends PacketLayout {
    public enum Response {
        CURRENT_PRICE,
        SIGN,
        CHANGE,
        CHANGE_RATE,
        QUANTITY
    }

    public FavoriteQuoteProtocol() {
        super();
    }

    public FavoriteQuoteProtocol(PacketLayout header) {
        super(header);
    }

    @Override
    protected void initLayout() {
        addTyped(3, 15);
        addTyped(9, 1);
        addTyped(0, 20);
        addTyped(3, 15);
        addTyped(0, 20);
    }
}
