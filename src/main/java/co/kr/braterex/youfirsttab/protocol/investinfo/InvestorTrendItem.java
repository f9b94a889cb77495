package co.kr.braterex.youfirsttab.protocol.investinfo;

import app.net.PacketLayout;

public class InvestorTrendItem extends PacketLayout {
    public enum Response {
        FINANCIAL_INVESTMENT,
        INVESTMENT_TRUST,
        INSURANCE,
        PRIVATE_FUND,
        BANK,
        OTHER_FINANCE,
        PENSION_FUND,
        GOVERNMENT,
        DATE,
        INDIVIDUAL,
        FOREIGNER,
        OTHER_CORPORATION,
        OTHER_FOREIGNER
    }

    public InvestorTrendItem() {
        super();
    }

    public InvestorTrendItem(PacketLayout header) {
        super(header);
    }

    @Override
    protected void initLayout() {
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
    }
}
