package co.kr.braterex.youfirsttab.protocol.api.request2;

import co.kr.braterex.youfirsttab.module.certification.ReceiptRecord;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.protocol.api.ListValidator;
import co.kr.braterex.youfirsttab.protocol.api.ProtocolApi;
import co.kr.braterex.youfirsttab.protocol.certificationcenter.CertificationResultRequest;
import co.kr.braterex.youfirsttab.protocol.header.HeaderRegistry;

import app.net.PacketLayout;

public class CertificationApiRequest extends ProtocolApi
{
    private String serverId;
    private String clientId;
    private String phone;
    private String code;
    private String appId;
    private long requestId;
    private int requestCode;

    @Override
    public NetRequest createRequest() {
        NetRequest n = new NetRequest(this.serviceCode, true, ReceiptRecord.xorText(""));
        n.writeStringField(this.serverId, 20);
        n.writeStringField(this.clientId, 20);
        n.writeStringField(this.phone, 12);
        n.writeStringField(this.code, 10);
        n.writeStringField(this.appId, 20);
        n.writeStringField(String.valueOf(this.requestId), 20);
        n.writeStringField(String.valueOf(this.requestCode), 4);
        return n;
    }

    public CertificationApiRequest(String serverId, String clientId, String phone, String code, String appId, long requestId, int requestCode, ListValidator validator) {
        super(ReceiptRecord.xorText(""), validator);

        this.serverId = serverId;
        this.clientId = clientId;
        this.phone = phone;
        this.code = code;
        this.appId = appId;
        this.requestId = requestId;
        this.requestCode = requestCode;
    }

    @Override
    public PacketLayout createConnector() {
        return new CertificationResultRequest(HeaderRegistry.pingHeader);
    }
}
