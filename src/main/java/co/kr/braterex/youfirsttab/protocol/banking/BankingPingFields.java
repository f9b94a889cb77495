/*
 * Registers a single (0, 2) entry, named CODE_ZERO, with no child; its only constructor takes a
 * parent.
 */
package co.kr.braterex.youfirsttab.protocol.banking;

import app.net.PacketLayout;

public class BankingPingFields extends PacketLayout {
    public static final int CODE_ZERO = 0;

    public BankingPingFields(PacketLayout parent) {
        super(parent);
    }

    @Override
    protected void initLayout() {
        addTyped(0, 2);
    }
}
