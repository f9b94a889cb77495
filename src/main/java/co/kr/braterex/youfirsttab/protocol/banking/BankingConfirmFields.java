/*
 * Declares two entries, (0, 18) and then (0, 1), matched by CODE_ZERO and CODE_ONE, with no child
 * and a parent-taking constructor.
 */
package co.kr.braterex.youfirsttab.protocol.banking;

import app.net.PacketLayout;

public class BankingConfirmFields extends PacketLayout {
    public static final int CODE_ZERO = 0;
    public static final int CODE_ONE = 1;

    public BankingConfirmFields(PacketLayout parent) {
        super(parent);
    }

    @Override
    protected void initLayout() {
        addTyped(0, 18);
        addTyped(0, 1);
    }
}
