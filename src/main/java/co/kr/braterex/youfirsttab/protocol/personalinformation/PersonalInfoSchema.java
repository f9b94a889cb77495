package co.kr.braterex.youfirsttab.protocol.personalinformation;

import app.net.PacketLayout;

public class PersonalInfoSchema extends PacketLayout {
    public enum Response {
        PERSONAL_INFO_TEXT,
        REGISTRATION_FLAG
    }

    public PersonalInfoSchema() {
        super();
    }

    public PersonalInfoSchema(PacketLayout header) {
        super(header);
    }

    @Override
    protected void initLayout() {
        addTyped(0, 100);
        addTyped(9, 1);
    }
}
