package co.kr.braterex.youfirsttab.protocol.index;

import android.os.Handler;

import app.net.PacketLayout;
import co.kr.braterex.youfirsttab.manager.master.DerivativeInfo;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.module.net.NetRequestTask;
import co.kr.braterex.youfirsttab.protocol.header.HeaderRegistry;

import java.util.List;

public class IndexRequest extends PacketLayout {
    public enum Response {
        ITEMS_COUNT,
        ITEMS
    }

    public IndexRequest() {
        super();
    }

    public IndexRequest(PacketLayout header) {
        super(header);
    }

    @Override
    protected void initLayout() {
        addTyped(10, 4);
        addChild(new IndexFields());
    }

    /** Asks for the quotes of items (count, then each code) and hands the answer to task on handler. */
    public static void send(Handler handler, List<DerivativeInfo> items, NetRequestTask task) {
        NetRequest request = new NetRequest("", false, "");
        request.writeStringFlush(String.valueOf(items.size()), 4);
        for (DerivativeInfo item : items) {
            request.writeStringFlush(item.getCode(), 12);
        }
        request.sendRequest(handler, task, new IndexRequest(HeaderRegistry.cancelHeader));
    }
}
