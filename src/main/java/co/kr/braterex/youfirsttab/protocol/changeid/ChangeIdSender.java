package co.kr.braterex.youfirsttab.protocol.changeid;

import app.net.PacketLayout;

public class ChangeIdSender extends PacketLayout {
    public enum Response {
        RESULT_CODE
    }

    public ChangeIdSender() {
        super();
    }

    public ChangeIdSender(PacketLayout header) {
        super(header);
    }

    @Override
    protected void initLayout() {
        addTyped(0, 12);
    }
}
