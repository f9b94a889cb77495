/*
 * Registers entries of 12, 12 and 10, then (10, 4), then nests a ProfitLayout; CODE_FOUR matches
 * the child. The only constructor forwards a required parent to PacketLayout.
 */
package co.kr.braterex.youfirsttab.protocol.balance;

import app.net.PacketLayout;

public class BalancePagingFields extends PacketLayout {
    public static final int CODE_ZERO = 0;
    public static final int CODE_ONE = 1;
    public static final int CODE_TWO = 2;
    public static final int CODE_THREE = 3;
    public static final int CODE_FOUR = 4;

    public BalancePagingFields(PacketLayout parent) {
        super(parent);
    }

    @Override
    protected void initLayout() {
        addTyped(0, 12);
        addTyped(0, 12);
        addTyped(0, 10);
        addTyped(10, 4);
        addChild(new ProfitLayout());
    }
}
