package co.kr.braterex.youfirsttab.protocol.investinfo;

import app.net.PacketLayout;

public class InvestInfoRequest extends PacketLayout {
    public enum Response {
        ROWS_COUNT,
        ROWS,
        ITEMS_COUNT,
        ITEMS,
        NEXT_CURSOR,
        LIST_COUNT,
        LIST
    }

    public InvestInfoRequest() {
        super();
    }

    public InvestInfoRequest(PacketLayout header) {
        super(header);
    }

    @Override
    protected void initLayout() {
        addTyped(10, 4);
        addChild(new PowerSectorFields());
        addTyped(10, 4);
        addChild(new InvestInfoItemProtocol());
        addTyped(0, 12);
        addTyped(10, 4);
        addChild(new InvestInfoField2());
    }
}
