package co.kr.braterex.youfirsttab.protocol.home;

import app.net.PacketLayout;

public class NoticeItemResponse extends PacketLayout {
    public enum Response {
        ID,
        DATE,
        TITLE,
        SEQ
    }

    public NoticeItemResponse() {
        super();
    }

    public NoticeItemResponse(PacketLayout header) {
        super(header);
    }

    @Override
    protected void initLayout() {
        addTyped(0, 12);
        addTyped(0, 8);
        addTyped(0, 40);
        addTyped(1, 10);
    }
}
