/*
 * Lays out two typed entries, sized 30 and 4, followed by a nested OrderInquiryRequest, on a
 * header supplied by the caller.
 */
package co.kr.braterex.youfirsttab.protocol.request2;

import app.net.PacketLayout;

public class OrderInquiryListRequest extends PacketLayout {

    @Override
    protected void initLayout() {
        addTyped(CODE_0, 30);
        addTyped(10, 4);
        addChild(new OrderInquiryRequest());
    }

    public OrderInquiryListRequest(PacketLayout header) {
        super(header);
    }

    /**
     * The constants number the entries in order, and CODE_2 is the child.
     */
    public static final int CODE_0 = 0;
    public static final int CODE_1 = 1;
    public static final int CODE_2 = 2;

}
