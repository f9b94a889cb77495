package co.kr.braterex.youfirsttab.protocol.changeid;

import app.net.PacketLayout;

public class RegisterIdSpec extends PacketLayout {
    public enum Response {
        RESULT
    }

    public RegisterIdSpec() {
        super();
    }

    public RegisterIdSpec(PacketLayout header) {
        super(header);
    }

    @Override
    protected void initLayout() {
        addTyped(0, 12);
    }
}
