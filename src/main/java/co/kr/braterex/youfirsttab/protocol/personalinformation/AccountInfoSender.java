package co.kr.braterex.youfirsttab.protocol.personalinformation;

import app.net.PacketLayout;

import co.kr.braterex.youfirsttab.module.certification.SessionRecord;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.module.net.NetRequestTask;
import co.kr.braterex.youfirsttab.presentation.personalInfomation.addMultiID.list.AccountData;
import co.kr.braterex.youfirsttab.protocol.header.HeaderRegistry;
import co.kr.braterex.youfirsttab.util2.MainHandler;

import java.util.List;

public class AccountInfoSender extends PacketLayout {
    public enum Response {
        RESULT_CODE
    }

    public AccountInfoSender() {
        super();
    }

    public AccountInfoSender(PacketLayout header) {
        super(header);
    }

    @Override
    protected void initLayout() {
        addTyped(0, 12);
    }

    /** Links the checked accounts to the ID. */
    public static void send(String id, String password, List<AccountData> accounts, NetRequestTask task) {
        NetRequest request = new NetRequest(SessionRecord.decode(""), true, SessionRecord.decode(""));
        request.writeStringField(id, 12);
        request.writeStringField(password, 44);
        int count = 0;
        for (AccountData account : accounts) {
            if (account.isChecked()) {
                count++;
            }
        }
        request.writeStringField(Integer.toString(count), 4);
        for (AccountData account : accounts) {
            if (account.isChecked()) {
                request.writeStringField(account.getAccountNumber(), 20);
            }
        }
        request.setSilent(true);
        request.sendRequest(MainHandler.getMainHandler(), task, new AccountInfoSender(HeaderRegistry.pingHeader));
    }
}
