package co.kr.braterex.youfirsttab.protocol.index;

import app.net.PacketLayout;

public class FundsProtocol extends PacketLayout {
    public enum Response {
        BASE_DATE,
        CUSTOMER_AMOUNT,
        CUSTOMER_GAP,
        CREDIT_AMOUNT,
        CREDIT_GAP,
        OUTSTANDING_AMOUNT,
        OUTSTANDING_GAP,
        FUTURES_DEPOSIT_AMOUNT,
        FUTURES_DEPOSIT_GAP,
        STOCK_AMOUNT,
        STOCK_GAP,
        MIXED_AMOUNT,
        MIXED_GAP,
        BOND_AMOUNT,
        BOND_GAP,
        MMF_AMOUNT,
        MMF_GAP,
        NOTICE_DATE,
        HOUSE_RETURN,
        HOUSE_GAP,
        MONETARY1_RETURN,
        MONETARY1_GAP,
        MONETARY2_RETURN,
        MONETARY2_GAP,
        INDUSTRIAL1_RETURN,
        INDUSTRIAL1_GAP,
        KEPCO3_RETURN,
        KEPCO3_GAP,
        CORPORATE_AA_RETURN,
        CORPORATE_AA_GAP,
        CORPORATE_BBB_RETURN,
        CORPORATE_BBB_GAP,
        CD_RETURN,
        CD_GAP,
        CP_RETURN,
        CP_GAP,
        GOVERNMENT1_RETURN,
        GOVERNMENT1_GAP,
        GOVERNMENT3_RETURN,
        GOVERNMENT3_GAP,
        GOVERNMENT5_RETURN,
        GOVERNMENT5_GAP,
        GOVERNMENT10_RETURN,
        GOVERNMENT10_GAP
    }

    public FundsProtocol() {
        super();
    }

    public FundsProtocol(PacketLayout header) {
        super(header);
    }

    @Override
    protected void initLayout() {
        addTyped(0, 8);
        addTyped(3, 15);
        addTyped(3, 15);
        addTyped(3, 15);
        addTyped(3, 15);
        addTyped(3, 15);
        addTyped(3, 15);
        addTyped(3, 15);
        addTyped(3, 15);
        addTyped(3, 15);
        addTyped(3, 15);
        addTyped(3, 15);
        addTyped(3, 15);
        addTyped(3, 15);
        addTyped(3, 15);
        addTyped(3, 15);
        addTyped(3, 15);
        addTyped(0, 8);
        addTyped(3, 15);
        addTyped(3, 15);
        addTyped(3, 15);
        addTyped(3, 15);
        addTyped(3, 15);
        addTyped(3, 15);
        addTyped(3, 15);
        addTyped(3, 15);
        addTyped(3, 15);
        addTyped(3, 15);
        addTyped(3, 15);
        addTyped(3, 15);
        addTyped(3, 15);
        addTyped(3, 15);
        addTyped(3, 15);
        addTyped(3, 15);
        addTyped(3, 15);
        addTyped(3, 15);
        addTyped(3, 15);
        addTyped(3, 15);
        addTyped(3, 15);
        addTyped(3, 15);
        addTyped(3, 15);
        addTyped(3, 15);
        addTyped(3, 15);
        addTyped(3, 15);
    }
}
