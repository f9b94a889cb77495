package co.kr.braterex.youfirsttab.protocol.banking;

import app.net.PacketLayout;

/**
 * Registers (0, 10) and (10, 4), then nests a BankingLimitRequest at CODE_TWO. The only
 * constructor forwards a required parent to PacketLayout.
 */
public class BankingRecipientFields extends PacketLayout {
    public static final int CODE_ZERO = 0;
    public static final int CODE_ONE = 1;
    public static final int CODE_TWO = 2;

    public BankingRecipientFields(PacketLayout parent) {
        super(parent);
    }

    @Override
    protected void initLayout() {
        addTyped(0, 10);
        addTyped(10, 4);
        addChild(new BankingLimitRequest());
    }
}
