/*
 * Holds only a (10, 4) entry at CODE_ZERO, followed by a nested BankingHistoryRequest at CODE_ONE.
 * Nothing else is added here.
 */
package co.kr.braterex.youfirsttab.protocol.banking;

import app.net.PacketLayout;

public class BankingCertFields extends PacketLayout {
    public static final int CODE_ZERO = 0;
    public static final int CODE_ONE = 1;

    public BankingCertFields(PacketLayout parent) {
        super(parent);
    }

    @Override
    protected void initLayout() {
        addTyped(10, 4);
        addChild(new BankingHistoryRequest());
    }
}
