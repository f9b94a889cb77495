package co.kr.braterex.youfirsttab.protocol.personalinformation;

import app.net.PacketLayout;

public class PersonalInfoResult extends PacketLayout {
    public enum Response {
        RESULT_CODE
    }

    public PersonalInfoResult() {
        super();
    }

    public PersonalInfoResult(PacketLayout header) {
        super(header);
    }

    @Override
    protected void initLayout() {
        addTyped(0, 12);
    }
}
