package co.kr.braterex.youfirsttab.protocol.index;

import app.net.PacketLayout;

public class IndexProtocol1 extends PacketLayout {
    public enum Response {
        ROWS_COUNT,
        ROWS
    }

    public IndexProtocol1() {
        super();
    }

    public IndexProtocol1(PacketLayout header) {
        super(header);
    }

    @Override
    protected void initLayout() {
        addTyped(10, 4);
        addChild(new IndexRowFields());
    }
}
