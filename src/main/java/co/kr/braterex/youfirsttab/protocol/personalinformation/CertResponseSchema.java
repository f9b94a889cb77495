package co.kr.braterex.youfirsttab.protocol.personalinformation;

import app.net.PacketLayout;

public class CertResponseSchema extends PacketLayout {
    public enum Response {
        ERROR_TEXT,
        STATUS_TEXT,
        STATE_CODE,
        DETAIL_CODE,
        CERTIFICATE_DATA
    }

    public CertResponseSchema() {
        super();
    }

    public CertResponseSchema(PacketLayout header) {
        super(header);
    }

    @Override
    protected void initLayout() {
        addTyped(0, 100);
        addTyped(0, 100);
        addTyped(0, 12);
        addTyped(0, 12);
        addTyped(0, 100);
    }
}
