package co.kr.braterex.youfirsttab.protocol.item;

import app.net.PacketLayout;

public class ResponseItem extends PacketLayout {
    public enum Response {
        OUT_RECORD_COUNT,
        OUT_RECORD
    }

    public ResponseItem() {
        super();
    }

    public ResponseItem(PacketLayout header) {
        super(header);
    }

    @Override
    protected void initLayout() {
        addTyped(10, 4);
        addChild(new PriceItem());
    }
}
