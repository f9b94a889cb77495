package co.kr.braterex.youfirsttab.protocol.personalinformation;

import app.net.PacketLayout;

public class PersonalInfo extends PacketLayout {
    public enum Response {
        USER_ID,
        PLURAL_ID,
        REGISTER_ID_FLAG,
        ALT_USER_ID,
        USER_NAME
    }

    public PersonalInfo() {
        super();
    }

    public PersonalInfo(PacketLayout header) {
        super(header);
    }

    @Override
    protected void initLayout() {
        addTyped(0, 20);
        addTyped(9, 1);
        addTyped(9, 1);
        addTyped(0, 20);
        addTyped(0, 40);
    }
}
