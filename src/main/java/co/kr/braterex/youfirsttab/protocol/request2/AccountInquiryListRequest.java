/*
 * Lays out two typed entries, sized 19 and 4, followed by a nested AccountInquiryRequest, on a
 * header layout supplied by the caller.
 */
package co.kr.braterex.youfirsttab.protocol.request2;

import app.net.PacketLayout;

public class AccountInquiryListRequest extends PacketLayout {

    @Override
    protected void initLayout() {
        addTyped(CODE_0, 19);
        addTyped(10, 4);
        addChild(new AccountInquiryRequest());
    }

    public AccountInquiryListRequest(PacketLayout header) {
        super(header);
    }


    /**
     * The constants number the entries in order, and CODE_2 is the child.
     */
    public static final int CODE_0 = 0;
    public static final int CODE_1 = 1;
    public static final int CODE_2 = 2;

}
