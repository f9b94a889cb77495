package co.kr.braterex.youfirsttab.protocol.item;

import app.net.PacketLayout;
import co.kr.braterex.youfirsttab.manager.master.MasterItem;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.module.net.NetRequestTask;
import co.kr.braterex.youfirsttab.protocol.header.HeaderRegistry;
import co.kr.braterex.youfirsttab.util2.MainHandler;

public class BrokerRequest extends PacketLayout {
    public enum Response {
        BROKERS_COUNT,
        BROKERS,
        ITEM_CODE,
        QUOTES_COUNT,
        QUOTES,
        CURRENT_PRICE,
        REFERENCE_PRICE
    }

    public BrokerRequest() {
        super();
    }

    public BrokerRequest(PacketLayout header) {
        super(header);
    }

    @Override
    protected void initLayout() {
        addTyped(10, 4);
        addChild(new BrokerItem());
        addTyped(0, 12);
        addTyped(10, 4);
        addChild(new QuoteItem());
        addTyped(1, 10);
        addTyped(1, 10);
    }

    /** Asks for the trading brokers and the quotes of one item and hands the answer to task. */
    public static void request(MasterItem item, NetRequestTask task) {
        NetRequest request = new NetRequest("", false, "");
        request.writeStringField(item.getCode(), 9);
        request.sendRequest(MainHandler.getMainHandler(), task, new BrokerRequest(HeaderRegistry.cancelHeader));
    }
}
