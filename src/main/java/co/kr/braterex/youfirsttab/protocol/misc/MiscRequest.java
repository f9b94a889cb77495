package co.kr.braterex.youfirsttab.protocol.misc;

import app.net.PacketLayout;

public class MiscRequest extends PacketLayout {
    public MiscRequest() {
        super();
    }

    public MiscRequest(PacketLayout header) {
        super(header);
    }

    @Override
    protected void initLayout() {
        addTyped(0, 1); // reissuance service
        addTyped(0, 1); // transfer service
    }
}
