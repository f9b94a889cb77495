package co.kr.braterex.youfirsttab.protocol.investinfo;

import app.net.PacketLayout;

public class ViListTr extends PacketLayout {
    public enum Response {
        RECORDS_COUNT,
        RECORDS
    }

    public ViListTr() {
        super();
    }

    public ViListTr(PacketLayout header) {
        super(header);
    }

    @Override
    protected void initLayout() {
        addTyped(10, 4);
        addChild(new ViListRecord());
    }
}
