/*
 * Declares two entries, (0, 40) and then (0, 1), named CODE_ZERO and CODE_ONE, and nests no child.
 */
package co.kr.braterex.youfirsttab.protocol.banking;

import app.net.PacketLayout;

public class BankingLogoutFields extends PacketLayout {
    public static final int CODE_ZERO = 0;
    public static final int CODE_ONE = 1;

    public BankingLogoutFields(PacketLayout parent) {
        super(parent);
    }

    @Override
    protected void initLayout() {
        addTyped(0, 40);
        addTyped(0, 1);
    }
}
