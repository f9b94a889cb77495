package co.kr.braterex.youfirsttab.protocol.request2;

import app.net.PacketLayout;

/**
 * Lays out a single type-0 entry of size 10 on a header supplied by the caller.
 */
public class DetailRequest extends PacketLayout {

    @Override
    protected void initLayout() {
        addTyped(CODE_0, 10);
    }

    public DetailRequest(PacketLayout header) {
        super(header);
    }


    public static final int CODE_0 = 0;
}
