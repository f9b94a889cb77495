package co.kr.braterex.youfirsttab.protocol.personalinformation;

import app.net.PacketLayout;

public class PersonalInfoFilterRequest extends PacketLayout {
    public PersonalInfoFilterRequest() {
        super();
    }

    public PersonalInfoFilterRequest(PacketLayout header) {
        super(header);
    }

    @Override
    protected void initLayout() {
        addTyped(0, 4);
    }
}
