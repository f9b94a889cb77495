/*
 * Registers five entries, ending with (10, 4), and then nests a HoldingLayout. CODE_ZERO through
 * CODE_FIVE number those six positions, with the child at CODE_FIVE, and building this layout
 * needs a parent.
 */
package co.kr.braterex.youfirsttab.protocol.balance;

import app.net.PacketLayout;

public class BalanceFilterFields extends PacketLayout {
    public static final int CODE_ZERO = 0;
    public static final int CODE_ONE = 1;
    public static final int CODE_TWO = 2;
    public static final int CODE_THREE = 3;
    public static final int CODE_FOUR = 4;
    public static final int CODE_FIVE = 5;

    public BalanceFilterFields(PacketLayout parent) {
        super(parent);
    }

    @Override
    protected void initLayout() {
        addTyped(0, 15);
        addTyped(0, 15);
        addTyped(0, 15);
        addTyped(0, 10);
        addTyped(10, 4);
        addChild(new HoldingLayout());
    }
}
