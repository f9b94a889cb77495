package co.kr.braterex.youfirsttab.protocol.personalinformation;

import app.net.PacketLayout;

import co.kr.braterex.youfirsttab.module.certification.SessionRecord;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.module.net.NetRequestTask;
import co.kr.braterex.youfirsttab.presentation.personalInfomation.addMultiID.list.AccountData;
import co.kr.braterex.youfirsttab.protocol.header.HeaderRegistry;
import co.kr.braterex.youfirsttab.util2.MainHandler;

import java.util.List;

public class DeleteAccountProtocol extends PacketLayout {
    public enum Response {
        RESULT_CODE
    }

    public DeleteAccountProtocol() {
        super();
    }

    public DeleteAccountProtocol(PacketLayout header) {
        super(header);
    }

    @Override
    protected void initLayout() {
        addTyped(0, 12);
    }

    /** Unlinks the checked IDs from the account. */
    public static void request(String token, String account, List<AccountData> ids, NetRequestTask task) {
        NetRequest request = new NetRequest(SessionRecord.decode(""), true, SessionRecord.decode(""));
        request.writeStringField(token, 12);
        request.writeStringField(account, 20);
        for (AccountData id : ids) {
            if (id.isChecked()) {
                request.writeStringField(id.getAccountNumber(), 20);
            }
        }
        request.setSilent(true);
        request.sendRequest(MainHandler.getMainHandler(), task, new DeleteAccountProtocol(HeaderRegistry.pingHeader));
    }
}
