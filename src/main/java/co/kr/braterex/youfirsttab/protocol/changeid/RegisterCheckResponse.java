package co.kr.braterex.youfirsttab.protocol.changeid;

import app.net.PacketLayout;

public class RegisterCheckResponse extends PacketLayout {
    public enum Response {
        RESULT
    }

    public RegisterCheckResponse() {
        super();
    }

    public RegisterCheckResponse(PacketLayout header) {
        super(header);
    }

    @Override
    protected void initLayout() {
        addTyped(0, 12);
    }
}
