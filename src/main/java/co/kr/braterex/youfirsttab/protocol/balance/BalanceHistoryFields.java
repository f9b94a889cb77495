/*
 * Registers fourteen entries, then a (10, 4) entry, then a nested AccountBalanceLayout, giving
 * sixteen positions named CODE_ZERO through CODE_15. The constructor passes the parent straight to
 * PacketLayout, and the call order in initLayout alone fixes where each entry sits.
 */
package co.kr.braterex.youfirsttab.protocol.balance;

import app.net.PacketLayout;

public class BalanceHistoryFields extends PacketLayout {
    public static final int CODE_ZERO = 0;
    public static final int CODE_ONE = 1;
    public static final int CODE_TWO = 2;
    public static final int CODE_THREE = 3;
    public static final int CODE_FOUR = 4;
    public static final int CODE_FIVE = 5;
    public static final int CODE_SIX = 6;
    public static final int CODE_SEVEN = 7;
    public static final int CODE_8 = 8;
    public static final int CODE_9 = 9;
    public static final int CODE_10 = 10;
    public static final int CODE_11 = 11;
    public static final int CODE_12 = 12;
    public static final int CODE_13 = 13;
    public static final int CODE_14 = 14;
    public static final int CODE_15 = 15;

    public BalanceHistoryFields(PacketLayout parent) {
        super(parent);
    }

    @Override
    protected void initLayout() {
        // These first two calls are the only ones here with first argument 9; CODE_ZERO and
        // CODE_ONE match them.
        addTyped(9, 1);
        addTyped(9, 1);
        addTyped(0, 2);
        addTyped(0, 9);
        addTyped(0, 2);
        addTyped(0, 8);
        addTyped(0, 10);
        addTyped(0, 8);
        addTyped(0, 18);
        addTyped(0, 18);
        addTyped(0, 18);
        addTyped(0, 50);
        addTyped(0, 20);
        addTyped(0, 12);
        addTyped(10, 4);
        addChild(new AccountBalanceLayout());
    }
}
