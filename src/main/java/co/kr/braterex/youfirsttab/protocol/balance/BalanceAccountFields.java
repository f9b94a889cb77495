/*
 * Describes an ordered packet layout: initLayout registers forty-one entries through addTyped and
 * then nests a LimitLayout through addChild, forty-two entries in all. The constructor only hands
 * the parent to PacketLayout, so the layout's content comes from the order of calls in initLayout,
 * and the CODE constants give a name to each position in that order.
 */
package co.kr.braterex.youfirsttab.protocol.balance;

import app.net.PacketLayout;

public class BalanceAccountFields extends PacketLayout {
    /**
     * The constants run from 0 to 41, one for each entry initLayout adds, counting the nested
     * child. CODE_THREE matches the fourth call and CODE_41 matches the addChild call. Inserting
     * or removing an entry moves every later position away from the constant it matched before.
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

    /**
     * This is the only constructor and it needs a parent, so this layout cannot be built with new
     * BalanceAccountFields() the way the children passed to addChild are.
     */
    public BalanceAccountFields(PacketLayout parent) {
        super(parent);
    }

    /**
     * The second arguments add up to 693. Thirty-five calls pass 18, three pass 15 (positions 3,
     * 15 and 37), one passes 10 (position 35) and two pass 4.
     */
    @Override
    protected void initLayout() {
        addTyped(0, 18);
        addTyped(0, 18);
        addTyped(0, 18);
        addTyped(0, 15);
        addTyped(0, 18);
        addTyped(0, 18);
        addTyped(0, 18);
        addTyped(0, 18);
        addTyped(0, 18);
        addTyped(0, 18);
        addTyped(0, 18);
        addTyped(0, 18);
        addTyped(0, 18);
        addTyped(0, 18);
        addTyped(0, 18);
        addTyped(0, 15);
        addTyped(0, 18);
        addTyped(0, 18);
        addTyped(0, 18);
        addTyped(0, 18);
        addTyped(0, 18);
        addTyped(0, 18);
        addTyped(0, 18);
        addTyped(0, 18);
        addTyped(0, 18);
        addTyped(0, 18);
        addTyped(0, 18);
        addTyped(0, 18);
        addTyped(0, 18);
        addTyped(0, 18);
        addTyped(0, 18);
        addTyped(0, 18);
        addTyped(0, 18);
        addTyped(0, 18);
        addTyped(0, 18);
        addTyped(0, 10);
        addTyped(0, 18);
        addTyped(0, 15);
        addTyped(0, 18);
        addTyped(10, 4);
        // Here a (0, 4) entry sits between the (10, 4) entry and the nested child. Every other
        // layout with a child puts (10, 4) directly before it.
        addTyped(0, 4);
        addChild(new LimitLayout());
    }
}
