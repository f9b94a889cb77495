/*
 * Lays out ten type-0 entries with no header of its own, and QuoteListRequest nests it. The sizes
 * are 10, 20, 30, 18, 8, 1, 9, 2, 12 and 12, which add up to 122.
 */
package co.kr.braterex.youfirsttab.protocol.request2;

import app.net.PacketLayout;

public class QuoteRequest extends PacketLayout {

    @Override
    protected void initLayout() {
        addTyped(CODE_0,    10);
        addTyped(0,    20);
        addTyped(0,    30);
        addTyped(0,    18);
        addTyped(0,    8);
        addTyped(0,    1);
        addTyped(0,    9);
        addTyped(0,    2);
        addTyped(0,    12);
        addTyped(0,    12);
    }
    /**
     * This constructor takes no header, because QuoteListRequest creates this layout with new
     * inside its initLayout.
     */
    public QuoteRequest() {
        super();
    }

    /**
     * CODE_0 to CODE_9 give one number to each addTyped call, in order.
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



}
