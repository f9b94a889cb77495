package co.kr.braterex.youfirsttab.protocol.item.elw;

import app.net.PacketLayout;

public class ElwPriceRequest extends PacketLayout {
    public enum Response {
        OUT_RECORD_COUNT,
        OUT_RECORD
    }

    public ElwPriceRequest() {
        super();
    }

    public ElwPriceRequest(PacketLayout header) {
        super(header);
    }

    @Override
    protected void initLayout() {
        addTyped(10, 4);
        addChild(new ElwPriceItem());
    }
}
