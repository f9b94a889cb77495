package co.kr.braterex.youfirsttab.protocol.personalinformation;

import app.net.PacketLayout;

import co.kr.braterex.youfirsttab.module.certification.SessionRecord;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.module.net.NetRequestTask;
import co.kr.braterex.youfirsttab.protocol.header.HeaderRegistry;
import co.kr.braterex.youfirsttab.util2.MainHandler;

public class RegisterIdSender extends PacketLayout {
    public enum Response {
        RESULT_CODE
    }

    public RegisterIdSender() {
        super();
    }

    public RegisterIdSender(PacketLayout header) {
        super(header);
    }

    @Override
    protected void initLayout() {
        addTyped(0, 12);
    }

    /** Registers the ID (with its password and confirmation) for the user of the token. */
    public static void send(String token, String id, String password, String confirmPassword, NetRequestTask task) {
        NetRequest request = new NetRequest(SessionRecord.decode(""), true, SessionRecord.decode(""));
        request.writeStringField(token, 12);
        request.writeStringField(id, 12);
        request.writeStringField(password, 44);
        request.writeStringField(confirmPassword, 44);
        request.setSilent(true);
        request.sendRequest(MainHandler.getMainHandler(), task, new RegisterIdSender(HeaderRegistry.pingHeader));
    }
}
