/*
 * Registers one entry, addTyped(14, 0), numbered CODE_ZERO, with no child; building this layout
 * needs a parent.
 */
package co.kr.braterex.youfirsttab.protocol.banking;

import app.net.PacketLayout;

public class BankingHeaderFields extends PacketLayout {
    public static final int CODE_ZERO = 0;

    public BankingHeaderFields(PacketLayout parent) {
        super(parent);
    }

    @Override
    protected void initLayout() {
        addTyped(14, 0);
    }
}
