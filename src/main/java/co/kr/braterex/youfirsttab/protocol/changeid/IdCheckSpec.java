package co.kr.braterex.youfirsttab.protocol.changeid;

import app.net.PacketLayout;

public class IdCheckSpec extends PacketLayout {
    public enum Response {
        AVAILABLE
    }

    public IdCheckSpec() {
        super();
    }

    public IdCheckSpec(PacketLayout header) {
        super(header);
    }

    @Override
    protected void initLayout() {
        addTyped(9, 1);
    }
}
