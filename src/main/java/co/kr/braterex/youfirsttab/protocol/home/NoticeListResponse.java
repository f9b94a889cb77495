package co.kr.braterex.youfirsttab.protocol.home;

import app.net.PacketLayout;

public class NoticeListResponse extends PacketLayout {
    public enum Response {
        NEXT_KEY,
        LIST_COUNT,
        LIST
    }

    public NoticeListResponse() {
        super();
    }

    public NoticeListResponse(PacketLayout header) {
        super(header);
    }

    @Override
    protected void initLayout() {
        addTyped(1, 10);
        addTyped(10, 4);
        addChild(new NoticeItemResponse());
    }
}
