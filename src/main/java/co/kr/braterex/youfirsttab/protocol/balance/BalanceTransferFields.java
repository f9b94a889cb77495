/*
 * Registers seven entries, then (10, 4), then nests a new BalanceProtocol, giving nine positions
 * named CODE_ZERO through CODE_8. Six of the seven leading entries pass 18 and one passes 14.
 */
package co.kr.braterex.youfirsttab.protocol.balance;

import app.net.PacketLayout;

public class BalanceTransferFields extends PacketLayout {
    public static final int CODE_ZERO = 0;
    public static final int CODE_ONE = 1;
    public static final int CODE_TWO = 2;
    public static final int CODE_THREE = 3;
    public static final int CODE_FOUR = 4;
    public static final int CODE_FIVE = 5;
    public static final int CODE_SIX = 6;
    public static final int CODE_SEVEN = 7;
    public static final int CODE_8 = 8;

    @Override
    protected void initLayout() {
        addTyped(0, 18);
        addTyped(0, 18);
        addTyped(0, 18);
        addTyped(0, 18);
        addTyped(0, 18);
        addTyped(0, 18);
        addTyped(0, 14);
        addTyped(10, 4);
        addChild(new BalanceProtocol());
    }

    /**
     * Although it is declared after initLayout, this is the only constructor, so a parent is
     * always required.
     */
    public BalanceTransferFields(PacketLayout parent) {
        super(parent);
    }
}
