/*
 * Registers five entries and then nests a BalanceFooterFields, giving six positions that CODE_ZERO
 * through CODE_FIVE name.
 */
package co.kr.braterex.youfirsttab.protocol.balance;

import app.net.PacketLayout;

public class BalanceDetailFields extends PacketLayout {
    public static final int CODE_ZERO = 0;
    public static final int CODE_ONE = 1;
    public static final int CODE_TWO = 2;
    public static final int CODE_THREE = 3;
    public static final int CODE_FOUR = 4;
    public static final int CODE_FIVE = 5;

    public BalanceDetailFields(PacketLayout parent) {
        super(parent);
    }

    @Override
    protected void initLayout() {
        addTyped(0, 18);
        addTyped(0, 18);
        addTyped(0, 18);
        addTyped(0, 30);
        addTyped(10, 4);
        // This relies on BalanceFooterFields having its implicit no-argument constructor; giving
        // that class only a parent-taking constructor would stop this line compiling.
        addChild(new BalanceFooterFields());
    }
}
