/*
 * Declares a flat layout of twenty-six entries, all with first argument 0, and no child; CODE_ZERO
 * through CODE_25 give one constant per position. It has no explicit constructor, so Java provides
 * a no-argument one.
 */
package co.kr.braterex.youfirsttab.protocol.balance;

import app.net.PacketLayout;

public class BalanceStatementFields extends PacketLayout {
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
    public static final int CODE_23 = 23;
    public static final int CODE_24 = 24;
    public static final int CODE_25 = 25;

    @Override
    protected void initLayout() {
        // Position 0 passes 20 where BalanceCurrencyFields passes 8. The next seventeen entries,
        // through CODE_17, repeat that class's second arguments exactly.
        addTyped(0, 20);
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
        // From CODE_18 on the two layouts split: here the values are 18, 9, 9, 15 and four 16s,
        // while there they are four 18s and a 9. This layout is therefore three entries longer,
        // and its second arguments total 455 against 409.
        addTyped(0, 18);
        addTyped(0, 9);
        addTyped(0, 9);
        addTyped(0, 15);
        addTyped(0, 16);
        addTyped(0, 16);
        addTyped(0, 16);
        addTyped(0, 16);
    }
}
