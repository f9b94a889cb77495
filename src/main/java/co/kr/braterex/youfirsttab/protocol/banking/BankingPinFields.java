/*
 * Registers a single (0, 18) entry, named CODE_ZERO, and nests nothing; building this layout needs
 * a parent.
 */
package co.kr.braterex.youfirsttab.protocol.banking;

import app.net.PacketLayout;

public class BankingPinFields extends PacketLayout {
    public static final int CODE_ZERO = 0;

    public BankingPinFields(PacketLayout parent) {
        super(parent);
    }

    @Override
    protected void initLayout() {
        addTyped(0, 18);
    }
}
