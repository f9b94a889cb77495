/*
 * Lays out 14 type-0 entries with no header of its own, and StockInquiryListRequest nests it. The
 * sizes add up to 238, and the largest is 40, at CODE_12.
 */
package co.kr.braterex.youfirsttab.protocol.request2;

import app.net.PacketLayout;

public class StockInquiryRequest extends PacketLayout {

    @Override
    protected void initLayout() {
        addTyped(CODE_0, 8);
        addTyped(0, 12);
        addTyped(0, 10);
        addTyped(0, 18);
        addTyped(0, 18);
        addTyped(0, 20);
        addTyped(0, 20);
        addTyped(0, 8);
        addTyped(0, 30);
        addTyped(0, 10);
        addTyped(0, 18);
        addTyped(0, 18);
        addTyped(0, 40);
        addTyped(0, 8);
    }

    /**
     * This constructor takes no header, because StockInquiryListRequest creates this layout with
     * new inside its initLayout.
     */
    public StockInquiryRequest() {
        super();
    }

    /**
     * CODE_0 to CODE_13 number the fourteen addTyped calls in order.
     */
    public static final int CODE_0 = 0;
    public static final int CODE_1 = 1;
    public static final int CODE_2 = 2;
    public static final int CODE_3 = 3;
    public static final int CODE_4 = 4;
    public static final int CODE_5 = 5;
    public static final int CODE_6 = 6;
    public static final int CODE_7 = 7;
    public static final int CODE_8 = 8;
    public static final int CODE_9 = 9;
    public static final int CODE_10 = 10;
    public static final int CODE_11 = 11;
    public static final int CODE_12 = 12;
    public static final int CODE_13 = 13;
}
