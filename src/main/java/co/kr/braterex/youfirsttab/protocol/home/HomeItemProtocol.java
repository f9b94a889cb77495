package co.kr.braterex.youfirsttab.protocol.home;

import app.net.PacketLayout;

public class HomeItemProtocol extends PacketLayout {
    public enum Response {
        CODE,
        PRICE,
        CHANGE,
        RATE,
        NAME,
        TOTAL,
        OPEN,
        HIGH,
        AMOUNT
    }

    public HomeItemProtocol() {
        super();
    }

    public HomeItemProtocol(PacketLayout header) {
        super(header);
    }

    @Override
    protected void initLayout() {
        addTyped(0, 12);
        addTyped(3, 15);
        addTyped(3, 15);
        addTyped(3, 15);
        addTyped(0, 40);
        addTyped(3, 15);
        addTyped(3, 15);
        addTyped(3, 15);
        addTyped(3, 15);
    }
}
