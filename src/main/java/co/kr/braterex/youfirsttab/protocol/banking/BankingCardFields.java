/*
 * Declares two entries, (0, 15) and (0, 7), numbered CODE_ZERO and CODE_ONE, with no child;
 * building this layout needs a parent.
 */
package co.kr.braterex.youfirsttab.protocol.banking;

import app.net.PacketLayout;

public class BankingCardFields extends PacketLayout {
    public static final int CODE_ZERO = 0;
    public static final int CODE_ONE = 1;

    public BankingCardFields(PacketLayout parent) {
        super(parent);
    }

    @Override
    protected void initLayout() {
        addTyped(0, 15);
        addTyped(0, 7);
    }
}
