package co.kr.braterex.youfirsttab.protocol.personalinformation;

import app.net.PacketLayout;

import co.kr.braterex.youfirsttab.module.certification.SessionRecord;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.module.net.NetRequestTask;
import co.kr.braterex.youfirsttab.protocol.header.HeaderRegistry;
import co.kr.braterex.youfirsttab.util2.MainHandler;

public class AccountListProtocol extends PacketLayout {
    public enum Response {
        RESULT_CODE,
        ACCOUNT_LIST_COUNT,
        ACCOUNT_LIST
    }

    public AccountListProtocol() {
        super();
    }

    public AccountListProtocol(PacketLayout header) {
        super(header);
    }

    @Override
    protected void initLayout() {
        addTyped(0, 12);
        addTyped(10, 4);
        addChild(new AccountListItemProtocol());
    }

    /** The IDs linked to the account, page by page (mode and page code as the previous answer gave them). */
    public static void request(boolean retry, String token, String account, char mode, String pageCode, NetRequestTask task) {
        NetRequest request = new NetRequest(SessionRecord.decode(""), retry, SessionRecord.decode(""), false, null, mode, pageCode);
        request.writeStringField(token, 12);
        request.writeStringField(account, 20);
        request.setSilent(true);
        request.sendRequest(MainHandler.getMainHandler(), task, new AccountListProtocol(HeaderRegistry.pingHeader));
    }
}
