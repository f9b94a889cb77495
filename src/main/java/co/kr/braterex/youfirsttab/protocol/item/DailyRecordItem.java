package co.kr.braterex.youfirsttab.protocol.item;

import app.net.PacketLayout;

/** A row of the daily price list (DailyPriceRequest.OUT_RECORD), the first six fields of DailyPriceItem with the date first. */
public class DailyRecordItem extends PacketLayout {
    public DailyRecordItem() {
        super();
    }

    @Override
    protected void initLayout() {
        addTyped(0, 8);
        addTyped(3, 15);
        addTyped(9, 1);
        addTyped(3, 15);
        addTyped(3, 15);
        addTyped(3, 15);
    }
}
