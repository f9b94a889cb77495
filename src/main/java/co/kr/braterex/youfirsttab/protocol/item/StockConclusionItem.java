package co.kr.braterex.youfirsttab.protocol.item;

import app.net.PacketLayout;
import co.kr.braterex.youfirsttab.manager.master.MasterItem;
import co.kr.braterex.youfirsttab.module.net.NetRequestTask;
import co.kr.braterex.youfirsttab.protocol.header.HeaderRegistry;
import co.kr.braterex.youfirsttab.util2.MainHandler;

public class StockConclusionItem extends PacketLayout {
    public enum Response {
        LIST_COUNT,
        LIST
    }

    public StockConclusionItem() {
        super();
    }

    public StockConclusionItem(PacketLayout header) {
        super(header);
    }

    @Override
    protected void initLayout() {
        addTyped(10, 4);
        addChild(new StockConclusionRow());
    }

    /** The last count trades of item, the rows read as StockConclusionRow. */
    public static void requestList(MasterItem item, int count, NetRequestTask task) {
        StockConclusionListItem.create(item, count).sendRequest(MainHandler.getMainHandler(), task,
                new StockConclusionItem(HeaderRegistry.cancelHeader));
    }
}
