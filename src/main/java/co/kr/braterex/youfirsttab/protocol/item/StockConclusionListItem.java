package co.kr.braterex.youfirsttab.protocol.item;

import app.net.PacketLayout;
import co.kr.braterex.youfirsttab.manager.master.MasterItem;
import co.kr.braterex.youfirsttab.module.net.ActionCallback;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.module.net.NetRequestTask;
import co.kr.braterex.youfirsttab.protocol.header.HeaderRegistry;
import co.kr.braterex.youfirsttab.util2.MainHandler;

public class StockConclusionListItem extends PacketLayout {
    public enum Response {
        LIST_COUNT,
        LIST
    }

    public StockConclusionListItem() {
        super();
    }

    public StockConclusionListItem(PacketLayout header) {
        super(header);
    }

    @Override
    protected void initLayout() {
        addTyped(10, 4);
        addChild(new ChartItemAdapter());
    }

    /** The last count trades of item; the rows read as ChartItemAdapter. */
    public static void request(MasterItem item, int count, NetRequestTask task) {
        create(item, count).sendRequest(MainHandler.getMainHandler(), task, new StockConclusionListItem(HeaderRegistry.cancelHeader));
    }

    /** The same request, answered to callback. */
    public static void query(MasterItem item, ActionCallback callback) {
        create(item, 10).sendWithListener(MainHandler.getMainHandler(), callback);
    }

    static NetRequest create(MasterItem item, int count) {
        NetRequest request = new NetRequest("", false, "");
        request.writeStringFlush(item.getCode(), 12);
        request.writeStringFlush(String.valueOf(count), 4);
        return request;
    }
}
