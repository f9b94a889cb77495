/*
 * Declares a flat layout of forty-three entries and no child: sixteen calls have first argument 0
 * and twenty-seven have first argument 14. It has no explicit constructor, so
 * BankingTransferFields uses Java's implicit no-argument one in new BankingMainFields(). Adding a
 * parent-only constructor here would break that call.
 */
package co.kr.braterex.youfirsttab.protocol.banking;

import app.net.PacketLayout;

public class BankingMainFields extends PacketLayout {
    /**
     * CODE_ZERO through CODE_42 give one constant to each of the forty-three entries, in the order
     * initLayout adds them.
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

    /**
     * The second arguments total 792. The first seven entries, up to CODE_SIX, all pass first
     * argument 0.
     */
    @Override
    protected void initLayout() {
        addTyped(0, 8);
        addTyped(0, 10);
        addTyped(0, 30);
        addTyped(0, 18);
        addTyped(0, 15);
        addTyped(0, 18);
        addTyped(0, 15);
        // From CODE_7 the first argument switches to 14 for six entries, and after that runs of 0
        // and 14 alternate. When entries are moved, each call's two arguments must stay together.
        addTyped(14, 9);
        addTyped(14, 18);
        addTyped(14, 15);
        addTyped(14, 40);
        addTyped(14, 16);
        addTyped(14, 15);
        addTyped(0, 35);
        addTyped(0, 15);
        addTyped(0, 16);
        addTyped(14, 15);
        addTyped(0, 30);
        addTyped(14, 15);
        addTyped(14, 12);
        addTyped(14, 12);
        addTyped(14, 30);
        addTyped(14, 11);
        addTyped(14, 16);
        addTyped(14, 40);
        addTyped(0, 50);
        addTyped(0, 30);
        addTyped(14, 15);
        addTyped(14, 16);
        addTyped(0, 15);
        addTyped(14, 13);
        addTyped(14, 18);
        addTyped(14, 18);
        addTyped(0, 30);
        addTyped(14, 16);
        addTyped(14, 16);
        addTyped(14, 20);
        addTyped(14, 16);
        addTyped(0, 12);
        // The last four entries, CODE_39 to CODE_42, all use first argument 14, with second
        // arguments 18, 3, 2 and 10.
        addTyped(14, 18);
        addTyped(14, 3);
        addTyped(14, 2);
        addTyped(14, 10);
    }
}
