package co.kr.braterex.youfirsttab.protocol.personalinformation;

import app.net.PacketLayout;

public class PersonalInfoPairRequest extends PacketLayout {
    public PersonalInfoPairRequest() {
        super();
    }

    public PersonalInfoPairRequest(PacketLayout header) {
        super(header);
    }

    @Override
    protected void initLayout() {
        addTyped(0, 4);
    }
}
