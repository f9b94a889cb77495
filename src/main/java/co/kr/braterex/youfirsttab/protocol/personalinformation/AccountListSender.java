package co.kr.braterex.youfirsttab.protocol.personalinformation;

import app.net.PacketLayout;

import co.kr.braterex.youfirsttab.module.certification.SessionRecord;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.module.net.NetRequestTask;
import co.kr.braterex.youfirsttab.protocol.header.HeaderRegistry;
import co.kr.braterex.youfirsttab.util2.MainHandler;

public class AccountListSender extends PacketLayout {
    public enum Response {
        RESULT_CODE,
        ITEMS_COUNT,
        ITEMS
    }

    public AccountListSender() {
        super();
    }

    public AccountListSender(PacketLayout header) {
        super(header);
    }

    @Override
    protected void initLayout() {
        addTyped(0, 12);
        addTyped(10, 4);
        addChild(new AccountItemSender());
    }

    /** The accounts of the ID, page by page (mode and next page as the previous answer gave them). */
    public static void send(boolean retry, String id, String password, char mode, String nextPage, NetRequestTask task) {
        NetRequest request = new NetRequest(SessionRecord.decode(""), retry, SessionRecord.decode(""), false, null, mode, nextPage);
        request.writeStringField(id, 12);
        request.writeStringField(password, 44);
        request.setSilent(true);
        request.sendRequest(MainHandler.getMainHandler(), task, new AccountListSender(HeaderRegistry.pingHeader));
    }
}
