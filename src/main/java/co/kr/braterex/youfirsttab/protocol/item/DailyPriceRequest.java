package co.kr.braterex.youfirsttab.protocol.item;

import app.net.PacketLayout;

public class DailyPriceRequest extends PacketLayout {
    public enum Response {
        OUT_RECORD_COUNT,
        OUT_RECORD,
        RECORDS_COUNT,
        RECORDS
    }

    public DailyPriceRequest() {
        super();
    }

    public DailyPriceRequest(PacketLayout header) {
        super(header);
    }

    @Override
    protected void initLayout() {
        addTyped(10, 4);
        addChild(new DailyRecordItem());
        addTyped(10, 4);
        addChild(new DailyPriceItem());
    }
}
