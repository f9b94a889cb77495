package co.kr.braterex.youfirsttab.protocol.personalinformation;

import app.net.PacketLayout;

public class PersonalInfoOrderRequest extends PacketLayout {
    public PersonalInfoOrderRequest() {
        super();
    }

    public PersonalInfoOrderRequest(PacketLayout header) {
        super(header);
    }

    @Override
    protected void initLayout() {
        addTyped(0, 4);
    }
}
