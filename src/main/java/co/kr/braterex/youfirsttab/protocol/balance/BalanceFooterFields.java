/*
 * Lists five entries with no child. It has no explicit constructor, so it keeps the no-argument
 * form that BalanceDetailFields calls through new BalanceFooterFields().
 */
package co.kr.braterex.youfirsttab.protocol.balance;

import app.net.PacketLayout;

public class BalanceFooterFields extends PacketLayout {
    public static final int CODE_ZERO = 0;
    public static final int CODE_ONE = 1;
    public static final int CODE_TWO = 2;
    public static final int CODE_THREE = 3;

    @Override
    protected void initLayout() {
        addTyped(0, 8);
        addTyped(0, 18);
        addTyped(0, 18);
        addTyped(0, 18);
        addTyped(14, 110);
    }
}
