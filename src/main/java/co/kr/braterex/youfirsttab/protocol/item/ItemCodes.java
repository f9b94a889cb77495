package co.kr.braterex.youfirsttab.protocol.item;

import app.net.PacketLayout;

public class ItemCodes extends PacketLayout {
    public enum Response {
        NEXT_KEY,
        LIST_COUNT,
        LIST
    }

    public ItemCodes() {
        super();
    }

    public ItemCodes(PacketLayout header) {
        super(header);
    }

    @Override
    protected void initLayout() {
        addTyped(0, 12);
        addTyped(10, 4);
        addChild(new FieldCodes());
    }
}
