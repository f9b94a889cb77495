/*
 * Declares a flat layout of twenty-three entries, all with first argument 0, and no nested child.
 * It has no explicit constructor, so Java supplies a no-argument one that calls PacketLayout's
 * no-argument constructor.
 */
package co.kr.braterex.youfirsttab.protocol.balance;

import app.net.PacketLayout;

public class BalanceCurrencyFields extends PacketLayout {
    /**
     * CODE_ZERO to CODE_22 give one constant to each of the twenty-three entries, in call order.
     */
    public static final int CODE_ZERO = 0;
    public static final int CODE_ONE = 1;
    public static final int CODE_TWO = 2;
    public static final int CODE_THREE = 3;
    public static final int CODE_FOUR = 4;
    public static final int CODE_FIVE = 5;
    public static final int CODE_SIX = 6;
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

    @Override
    protected void initLayout() {
        addTyped(0, 8);
        // From this entry through the (0, 12) call at CODE_17, the second arguments match
        // BalanceStatementFields position for position. The two layouts differ only at position 0
        // (8 here, 20 there) and from CODE_18 on.
        addTyped(0, 3);
        addTyped(0, 12);
        addTyped(0, 100);
        addTyped(0, 15);
        addTyped(0, 15);
        addTyped(0, 15);
        addTyped(0, 15);
        addTyped(0, 15);
        addTyped(0, 18);
        addTyped(0, 16);
        addTyped(0, 16);
        addTyped(0, 18);
        addTyped(0, 18);
        addTyped(0, 18);
        addTyped(0, 12);
        addTyped(0, 2);
        addTyped(0, 12);
        addTyped(0, 18);
        addTyped(0, 18);
        addTyped(0, 18);
        addTyped(0, 18);
        addTyped(0, 9);
    }
}
