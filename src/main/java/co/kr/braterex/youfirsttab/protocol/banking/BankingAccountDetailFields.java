/*
 * Registers (0, 2), (0, 9), (14, 13) and (10, 4), then nests a BankingAccountDetailItem at
 * position CODE_FOUR. The only constructor requires a parent layout.
 */
package co.kr.braterex.youfirsttab.protocol.banking;

import app.net.PacketLayout;

public class BankingAccountDetailFields extends PacketLayout {
    public static final int CODE_ZERO = 0;
    public static final int CODE_ONE = 1;
    public static final int CODE_TWO = 2;
    public static final int CODE_THREE = 3;
    public static final int CODE_FOUR = 4;

    public BankingAccountDetailFields(PacketLayout parent) {
        super(parent);
    }

    @Override
    protected void initLayout() {
        addTyped(0, 2);
        addTyped(0, 9);
        addTyped(14, 13);
        addTyped(10, 4);
        addChild(new BankingAccountDetailItem());
    }
}
