/*
 * Declares three entries, (0, 20), (0, 20) and (14, 92), numbered CODE_ZERO to CODE_TWO, with no
 * nested child and a parent-taking constructor.
 */
package co.kr.braterex.youfirsttab.protocol.banking;

import app.net.PacketLayout;

public class BankingOtpFields extends PacketLayout {
    public static final int CODE_ZERO = 0;
    public static final int CODE_ONE = 1;
    public static final int CODE_TWO = 2;

    public BankingOtpFields(PacketLayout parent) {
        super(parent);
    }

    @Override
    protected void initLayout() {
        addTyped(0, 20);
        addTyped(0, 20);
        addTyped(14, 92);
    }
}
