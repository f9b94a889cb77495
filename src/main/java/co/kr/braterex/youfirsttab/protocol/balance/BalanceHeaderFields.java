/*
 * Declares six entries with second arguments 8, 12, 18, 18, 18 and 15 (total 89), with one CODE
 * constant per position and only Java's implicit no-argument constructor.
 */
package co.kr.braterex.youfirsttab.protocol.balance;

import app.net.PacketLayout;

public class BalanceHeaderFields extends PacketLayout {
    public static final int CODE_ZERO = 0;
    public static final int CODE_ONE = 1;
    public static final int CODE_TWO = 2;
    public static final int CODE_THREE = 3;
    public static final int CODE_FOUR = 4;
    public static final int CODE_FIVE = 5;

    @Override
    protected void initLayout() {
        addTyped(0, 8);
        addTyped(0, 12);
        addTyped(0, 18);
        addTyped(0, 18);
        addTyped(0, 18);
        addTyped(0, 15);
    }
}
