package co.kr.braterex.youfirsttab.protocol.investinfo;

import app.net.PacketLayout;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.module.net.NetRequestTask;
import co.kr.braterex.youfirsttab.protocol.header.HeaderRegistry;
import co.kr.braterex.youfirsttab.util2.MainHandler;

public class InvestInfoRequest extends PacketLayout {
    public enum Response {
        ROWS_COUNT,
        ROWS,
        ITEMS_COUNT,
        ITEMS,
        NEXT_CURSOR,
        LIST_COUNT,
        LIST
    }

    public InvestInfoRequest() {
        super();
    }

    public InvestInfoRequest(PacketLayout header) {
        super(header);
    }

    @Override
    protected void initLayout() {
        addTyped(10, 4);
        addChild(new PowerSectorFields());
        addTyped(10, 4);
        addChild(new InvestInfoItemProtocol());
        addTyped(0, 20);
        addTyped(10, 4);
        addChild(new InvestInfoField2());
    }

    /** Asks for the list of one sector group (code) and hands the answer to task. */
    public static void send(String code, NetRequestTask task) {
        NetRequest request = new NetRequest("", false, "");
        request.writeStringFlush(code, 4);
        request.sendRequest(MainHandler.getMainHandler(), task, new InvestInfoRequest(HeaderRegistry.cancelHeader));
    }
}
