/*
 * Declares five entries and no child: (14, 397), (0, 15), (14, 293), then two (0, 1) entries,
 * numbered CODE_ZERO through CODE_FOUR. The second arguments total 707.
 */
package co.kr.braterex.youfirsttab.protocol.banking;

import app.net.PacketLayout;

public class BankingSettlementFields extends PacketLayout {
    public static final int CODE_ZERO = 0;
    public static final int CODE_ONE = 1;
    public static final int CODE_TWO = 2;
    public static final int CODE_THREE = 3;
    public static final int CODE_FOUR = 4;

    public BankingSettlementFields(PacketLayout parent) {
        super(parent);
    }

    @Override
    protected void initLayout() {
        addTyped(14, 397);
        addTyped(0, 15);
        addTyped(14, 293);
        addTyped(0, 1);
        addTyped(0, 1);
    }
}
