/*
 * Lays out four typed entries, sized 18, 20, 2 and 4, followed by a nested TradeInquiryRequest, on
 * a header supplied by the caller.
 */
package co.kr.braterex.youfirsttab.protocol.request2;

import app.net.PacketLayout;

public class TradeInquiryListRequest extends PacketLayout {

    @Override
    protected void initLayout() {
        addTyped(CODE_0, 18);
        addTyped(0, 20);
        addTyped(0, 2);
        addTyped(10, 4);
        addChild(new TradeInquiryRequest());
    }

    public TradeInquiryListRequest(PacketLayout header) {
        super(header);
    }

    /**
     * CODE_0 to CODE_3 number the typed entries, and CODE_4 numbers the child.
     */
    public static final int CODE_0 = 0;
    public static final int CODE_1 = 1;
    public static final int CODE_2 = 2;
    public static final int CODE_3 = 3;
    public static final int CODE_4 = 4;

}
