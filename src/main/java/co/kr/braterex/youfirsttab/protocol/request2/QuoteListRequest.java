/*
 * Lays out seven typed entries followed by a nested QuoteRequest, on a header supplied by the
 * caller. The six type-0 entries have sizes 1, 9, 2, 8, 8 and 10, which add up to 38. They come
 * before the type-10, size-4 entry, which sits directly before the child in every list layout
 * shown here.
 */
package co.kr.braterex.youfirsttab.protocol.request2;

import app.net.PacketLayout;

public class QuoteListRequest extends PacketLayout {

    @Override
    protected void initLayout() {
        addTyped(0, 1);
        addTyped(0, 9);
        addTyped(0, 2);
        addTyped(0, 8);
        addTyped(0, 8);
        addTyped(0, 10);
        addTyped(10, 4);
        addChild(new QuoteRequest());
    }

    public QuoteListRequest(PacketLayout header) {
        super(header);
    }


    /**
     * There are eight numbers: 0 to 6 for the typed entries and 7 for the child.
     */
    public static final int CODE_0 = 0;
    public static final int CODE_1 = 1;
    public static final int CODE_2 = 2;
    public static final int CODE_3 = 3;
    public static final int CODE_4 = 4;
    public static final int CODE_5 = 5;
    public static final int CODE_6 = 6;
    public static final int CODE_7 = 7;

}
