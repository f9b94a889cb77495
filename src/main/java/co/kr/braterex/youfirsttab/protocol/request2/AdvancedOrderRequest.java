/*
 * Defines a 55-entry layout attached to a header, and a static sender that issues a request paired
 * with that layout. sendAdvancedOrder builds a NetRequest from decoded values and writes a single
 * blank byte as its body. It marks the request silent and passes it to sendRequest with the
 * handler from MainHandler and a new AdvancedOrderRequest built on HeaderRegistry.pingHeader.
 * Every layout entry uses type 0, and the sizes add up to 305. The CODE constants run from 0 to 54
 * in the same order as the addTyped calls.
 */
package co.kr.braterex.youfirsttab.protocol.request2;

import app.net.PacketLayout;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.module.net.NetRequestTask;
import co.kr.braterex.youfirsttab.presentation.trade.stock.advancedOrder.inquiry.ListAdvanceOrderConditionInfoElevenTextItem;
import co.kr.braterex.youfirsttab.protocol.header.HeaderRegistry;
import co.kr.braterex.youfirsttab.util2.MainHandler;
import wings.codec.StringEscape;

public class AdvancedOrderRequest extends PacketLayout {

    /**
     * The sizes run 8, 6, 8, 2, 1, then sixteen 8s, then a twelve-entry group of 1, 8, 1, 2, 6, 3,
     * 2, 3, 3, 3, 2, 2 that sums to 36. Ten more 8s follow, then the same twelve-entry group
     * again. The total is 25 + 128 + 36 + 80 + 36 = 305.
     */
    @Override
    protected void initLayout() {
        addTyped(CODE_0, 8);
        addTyped(0, 6);
        addTyped(0, 8);
        addTyped(0, 2);
        addTyped(0, 1);
        // Sixteen entries of size 8 start here, covering CODE_5 through CODE_20.
        addTyped(0, 8);
        addTyped(0, 8);
        addTyped(0, 8);
        addTyped(0, 8);
        addTyped(0, 8);
        addTyped(0, 8);
        addTyped(0, 8);
        addTyped(0, 8);
        addTyped(0, 8);
        addTyped(0, 8);
        addTyped(0, 8);
        addTyped(0, 8);
        addTyped(0, 8);
        addTyped(0, 8);
        addTyped(0, 8);
        addTyped(0, 8);
        // This is the first copy of the twelve-entry group, starting at CODE_21. The second copy,
        // which begins at CODE_43, has identical sizes in identical order, so a change to one
        // should be compared against the other.
        addTyped(0, 1);
        addTyped(0, 8);
        addTyped(0, 1);
        addTyped(0, 2);
        addTyped(0, 6);
        addTyped(0, 3);
        addTyped(0, 2);
        addTyped(0, 3);
        addTyped(0, 3);
        addTyped(0, 3);
        addTyped(0, 2);
        addTyped(0, 2);
        // Ten entries of size 8, CODE_33 through CODE_42, separate the two copies of the
        // twelve-entry group.
        addTyped(0, 8);
        addTyped(0, 8);
        addTyped(0, 8);
        addTyped(0, 8);
        addTyped(0, 8);
        addTyped(0, 8);
        addTyped(0, 8);
        addTyped(0, 8);
        addTyped(0, 8);
        addTyped(0, 8);
        addTyped(0, 1);
        addTyped(0, 8);
        addTyped(0, 1);
        addTyped(0, 2);
        addTyped(0, 6);
        addTyped(0, 3);
        addTyped(0, 2);
        addTyped(0, 3);
        addTyped(0, 3);
        addTyped(0, 3);
        addTyped(0, 2);
        addTyped(0, 2);
    }
    /**
     * The header layout is handed straight to PacketLayout. sendAdvancedOrder passes
     * HeaderRegistry.pingHeader here.
     */
    public AdvancedOrderRequest(PacketLayout header) {
        super(header);
    }

    /**
     * This static entry point has no inputs besides task, which is passed on to sendRequest.
     */
    public static void sendAdvancedOrder( NetRequestTask task) {

        // The first and third constructor arguments come from two different decoders, and the
        // boolean is fixed at true.
        NetRequest request = new NetRequest(ListAdvanceOrderConditionInfoElevenTextItem.decodeString(""), true, StringEscape.unscramble(""));
        // The body is one blank byte, and nothing else is written before the request is sent.
        request.writeFill((byte)' ', 1);


        // The silent flag is set before sendRequest, so it is already in place when the send runs.
        request.setSilent(true);
        request.sendRequest(MainHandler.getMainHandler(), task, new AdvancedOrderRequest(HeaderRegistry.pingHeader));
        request.setEncrypted(true);
    }

    /**
     * CODE_0 to CODE_54 are 55 constants, one for each addTyped call in order.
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
    public static final int CODE_14 = 14;
    public static final int CODE_15 = 15;
    public static final int CODE_16 = 16;
    public static final int CODE_17 = 17;
    public static final int CODE_18 = 18;
    public static final int CODE_19 = 19;
    public static final int CODE_20 = 20;
    public static final int CODE_21 = 21;
    public static final int CODE_22 = 22;
    public static final int CODE_23 = 23;
    public static final int CODE_24 = 24;
    public static final int CODE_25 = 25;
    public static final int CODE_26 = 26;
    public static final int CODE_27 = 27;
    public static final int CODE_28 = 28;
    public static final int CODE_29 = 29;
    public static final int CODE_30 = 30;
    public static final int CODE_31 = 31;
    public static final int CODE_32 = 32;
    public static final int CODE_33 = 33;
    public static final int CODE_34 = 34;
    public static final int CODE_35 = 35;
    public static final int CODE_36 = 36;
    public static final int CODE_37 = 37;
    public static final int CODE_38 = 38;
    public static final int CODE_39 = 39;
    public static final int CODE_40 = 40;
    public static final int CODE_41 = 41;
    public static final int CODE_42 = 42;
    public static final int CODE_43 = 43;
    public static final int CODE_44 = 44;
    public static final int CODE_45 = 45;
    public static final int CODE_46 = 46;
    public static final int CODE_47 = 47;
    public static final int CODE_48 = 48;
    public static final int CODE_49 = 49;
    public static final int CODE_50 = 50;
    public static final int CODE_51 = 51;
    public static final int CODE_52 = 52;
    public static final int CODE_53 = 53;
    public static final int CODE_54 = 54;
}
