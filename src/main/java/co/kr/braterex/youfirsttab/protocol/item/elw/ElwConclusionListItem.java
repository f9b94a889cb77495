package co.kr.braterex.youfirsttab.protocol.item.elw;

import app.net.PacketLayout;

public class ElwConclusionListItem extends PacketLayout {
    public enum Response {
        LIST_COUNT,
        LIST
    }

    public ElwConclusionListItem() {
        super();
    }

    public ElwConclusionListItem(PacketLayout header) {
        super(header);
    }

    @Override
    protected void initLayout() {
        addTyped(10, 4);
        addChild(new ElwConclusionRow());
    }
}
