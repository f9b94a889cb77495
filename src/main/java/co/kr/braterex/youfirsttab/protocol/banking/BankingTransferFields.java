/*
 * Registers (0, 100) and (10, 4), then nests a new BankingMainFields at CODE_TWO, built through
 * that class's implicit no-argument constructor. Building this layout itself needs a parent.
 */
package co.kr.braterex.youfirsttab.protocol.banking;

import app.net.PacketLayout;

public class BankingTransferFields extends PacketLayout {
    public static final int CODE_ZERO = 0;
    public static final int CODE_ONE = 1;
    public static final int CODE_TWO = 2;

    public BankingTransferFields(PacketLayout parent) {
        super(parent);
    }

    @Override
    protected void initLayout() {
        addTyped(0, 100);
        addTyped(10, 4);
        addChild(new BankingMainFields());
    }
}
