/*
 * Declares three entries, (0, 2), (0, 50) and (0, 22), numbered CODE_ZERO to CODE_TWO in call
 * order, with no child.
 */
package co.kr.braterex.youfirsttab.protocol.banking;

import app.net.PacketLayout;

public class BankingLoginFields extends PacketLayout {
    public static final int CODE_ZERO = 0;
    public static final int CODE_ONE = 1;
    public static final int CODE_TWO = 2;

    public BankingLoginFields(PacketLayout parent) {
        super(parent);
    }

    @Override
    protected void initLayout() {
        addTyped(0, 2);
        addTyped(0, 50);
        addTyped(0, 22);
    }
}
