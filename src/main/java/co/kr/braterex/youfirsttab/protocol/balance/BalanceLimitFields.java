/*
 * Declares four entries with second arguments 1, 4, 18 and 18, and no child. CODE_ZERO through
 * CODE_THREE match them in order, and building this layout needs a parent.
 */
package co.kr.braterex.youfirsttab.protocol.balance;

import app.net.PacketLayout;

public class BalanceLimitFields extends PacketLayout {
    public static final int CODE_ZERO = 0;
    public static final int CODE_ONE = 1;
    public static final int CODE_TWO = 2;
    public static final int CODE_THREE = 3;

    public BalanceLimitFields(PacketLayout parent) {
        super(parent);
    }

    @Override
    protected void initLayout() {
        addTyped(0, 1);
        addTyped(0, 4);
        addTyped(0, 18);
        addTyped(0, 18);
    }
}
