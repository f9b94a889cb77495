/*
 * Declares seven entries with second arguments 8, 50, 50, 18, 18, 18 and 46 (total 208); only the
 * last has first argument 14. No child is nested, and the only constructor is the no-argument one
 * that Java supplies.
 */
package co.kr.braterex.youfirsttab.protocol.banking;

import app.net.PacketLayout;

public class BankingErrorFields extends PacketLayout {
    public static final int CODE_ZERO = 0;
    public static final int CODE_ONE = 1;
    public static final int CODE_TWO = 2;
    public static final int CODE_THREE = 3;
    public static final int CODE_FOUR = 4;
    public static final int CODE_FIVE = 5;
    public static final int CODE_SIX = 6;

    @Override
    protected void initLayout() {
        addTyped(0, 8);
        addTyped(0, 50);
        addTyped(0, 50);
        addTyped(0, 18);
        addTyped(0, 18);
        addTyped(0, 18);
        addTyped(14, 46);
    }
}
