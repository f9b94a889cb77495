/*
 * Describes the fixed layout of an account balance record. initLayout registers 31 typed entries
 * in order through addTyped, and the constants FIELD_0 to FIELD_30 are 31 as well. Unlike the
 * layouts that take a parent, this class has only the default constructor.
 */
package co.kr.braterex.youfirsttab.protocol.balance;

import app.net.PacketLayout;

public class AccountBalanceLayout extends PacketLayout {
    /**
     * There is one constant for each addTyped call. Inserting or removing an entry in initLayout
     * leaves every later constant pointing one place off unless they are renumbered.
     */
    public static final int FIELD_0 = 0;

    public static final int FIELD_1 = 1;

    public static final int FIELD_2 = 2;

    public static final int FIELD_3 = 3;

    public static final int FIELD_4 = 4;

    public static final int FIELD_5 = 5;

    public static final int FIELD_6 = 6;

    public static final int FIELD_7 = 7;

    public static final int FIELD_8 = 8;

    public static final int FIELD_9 = 9;

    public static final int FIELD_10 = 10;

    public static final int FIELD_11 = 11;

    public static final int FIELD_12 = 12;

    public static final int FIELD_13 = 13;

    public static final int FIELD_14 = 14;

    public static final int FIELD_15 = 15;

    public static final int FIELD_16 = 16;

    public static final int FIELD_17 = 17;

    public static final int FIELD_18 = 18;

    public static final int FIELD_19 = 19;

    public static final int FIELD_20 = 20;

    public static final int FIELD_21 = 21;

    public static final int FIELD_22 = 22;

    public static final int FIELD_23 = 23;

    public static final int FIELD_24 = 24;

    public static final int FIELD_25 = 25;

    public static final int FIELD_26 = 26;

    public static final int FIELD_27 = 27;

    public static final int FIELD_28 = 28;

    public static final int FIELD_29 = 29;

    public static final int FIELD_30 = 30;

    @Override
    protected void initLayout() {
        // Every entry here passes 0 as its first argument. The second arguments sum to 373: 57 in
        // the first group, 48 in the second, 169 in the third and 99 in the last.
        this.addTyped(0, 10);
        this.addTyped(0, 10);
        this.addTyped(0, 1);
        this.addTyped(0, 12);
        this.addTyped(0, 20);
        this.addTyped(0, 2);
        this.addTyped(0, 2);

        this.addTyped(0, 12);
        this.addTyped(0, 2);
        this.addTyped(0, 20);
        this.addTyped(0, 2);
        this.addTyped(0, 12);

        this.addTyped(0, 2);
        // This 50-wide entry, FIELD_13, is the widest, and five 18-wide entries follow it in a
        // row.
        this.addTyped(0, 50);
        this.addTyped(0, 18);
        this.addTyped(0, 18);
        this.addTyped(0, 18);
        this.addTyped(0, 18);
        this.addTyped(0, 18);
        this.addTyped(0, 9);
        this.addTyped(0, 2);
        this.addTyped(0, 12);
        this.addTyped(0, 4);

        // The 40-wide entry is FIELD_23 and opens the final group of eight.
        this.addTyped(0, 40);
        this.addTyped(0, 8);
        this.addTyped(0, 10);
        this.addTyped(0, 1);
        this.addTyped(0, 18);
        this.addTyped(0, 6);
        this.addTyped(0, 8);
        this.addTyped(0, 8);

    }
}
