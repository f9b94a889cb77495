package co.kr.braterex.youfirsttab.protocol.master;

import app.net.PacketLayout;

public class ElwSearchItemProtocol extends PacketLayout {
    public enum Response {
        SIGN,
        NAME,
        PRICE,
        CHANGE,
        RATE,
        CODE
    }

    public ElwSearchItemProtocol() {
        super();
    }

    public ElwSearchItemProtocol(PacketLayout header) {
        super(header);
    }

    @Override
    protected void initLayout() {
        addTyped(9, 1);
        addTyped(0, 40);
        addTyped(1, 10);
        addTyped(1, 10);
        addTyped(3, 15);
        addTyped(0, 12);
    }
}
