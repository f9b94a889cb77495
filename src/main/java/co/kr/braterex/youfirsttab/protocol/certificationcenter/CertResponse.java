package co.kr.braterex.youfirsttab.protocol.certificationcenter;

import app.net.PacketLayout;

public class CertResponse extends PacketLayout {
    public enum Response {
        REQUEST_ID,
        URIS,
        CERTIFICATION_KEY
    }

    public CertResponse() {
        super();
    }

    public CertResponse(PacketLayout header) {
        super(header);
    }

    @Override
    protected void initLayout() {
        addTyped(0, 20);
        addTyped(0, 100);
        addTyped(0, 100);
    }
}
