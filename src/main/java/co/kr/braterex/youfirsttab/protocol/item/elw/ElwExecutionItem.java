package co.kr.braterex.youfirsttab.protocol.item.elw;

import app.net.PacketLayout;

public class ElwExecutionItem extends PacketLayout {
    public ElwExecutionItem() {
        super();
    }

    public ElwExecutionItem(PacketLayout header) {
        super(header);
    }

    public static PacketLayout createLayout(PacketLayout header) {
        return new ElwExecutionItem(header);
    }

    @Override
    protected void initLayout() {
        addTyped(0, 12);
        addTyped(0, 6);
        addTyped(1, 10);
        addTyped(9, 1);
        addTyped(1, 10);
        addTyped(3, 15);
        addTyped(1, 12);
    }
}
