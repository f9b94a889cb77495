/*
 * Declares four entries with second arguments 9, 2, 1 and 40, and no child. CODE_ZERO through
 * CODE_THREE follow that order, and building this layout needs a parent.
 */
package co.kr.braterex.youfirsttab.protocol.banking;

import app.net.PacketLayout;

public class BankingAccountListFields extends PacketLayout {
    public static final int CODE_ZERO = 0;
    public static final int CODE_ONE = 1;
    public static final int CODE_TWO = 2;
    public static final int CODE_THREE = 3;

    public BankingAccountListFields(PacketLayout parent) {
        super(parent);
    }

    @Override
    protected void initLayout() {
        addTyped(0, 9);
        addTyped(0, 2);
        addTyped(0, 1);
        addTyped(0, 40);
    }
}
