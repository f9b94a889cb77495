package co.kr.braterex.youfirsttab.protocol.changeid;

import app.net.PacketLayout;

import co.kr.braterex.youfirsttab.module.certification.SessionRecord;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.module.net.NetRequestTask;
import co.kr.braterex.youfirsttab.protocol.header.HeaderRegistry;
import co.kr.braterex.youfirsttab.util2.MainHandler;

public class ChangeIdSender extends PacketLayout {
    public enum Response {
        RESULT_CODE
    }

    public ChangeIdSender() {
        super();
    }

    public ChangeIdSender(PacketLayout header) {
        super(header);
    }

    @Override
    protected void initLayout() {
        addTyped(0, 12);
    }

    /** Asks whether the ID can be taken. */
    public static void send(String id, NetRequestTask task) {
        NetRequest request = new NetRequest(SessionRecord.decode(""), true, SessionRecord.decode(""));
        request.writeStringField(id, 12);
        request.setSilent(true);
        request.sendRequest(MainHandler.getMainHandler(), task, new ChangeIdSender(HeaderRegistry.pingHeader));
    }
}
