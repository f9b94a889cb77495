package co.kr.braterex.youfirsttab.protocol.changeid;

import app.net.PacketLayout;

public class ChangeIdResponseField extends PacketLayout {
    public enum Response {
        CERTIFICATION_CODE,
        CUSTOMER_ID
    }

    public ChangeIdResponseField() {
        super();
    }

    public ChangeIdResponseField(PacketLayout header) {
        super(header);
    }

    @Override
    protected void initLayout() {
        addTyped(0, 12);
        addTyped(0, 20);
    }
}
