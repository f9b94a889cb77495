package co.kr.braterex.youfirsttab.protocol.api.request2;

import co.kr.braterex.youfirsttab.module.certification.ReceiptRecord;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.protocol.api.ListValidator;
import co.kr.braterex.youfirsttab.protocol.api.ProtocolApi;
import co.kr.braterex.youfirsttab.protocol.header.HeaderRegistry;
import co.kr.braterex.youfirsttab.protocol.personalinformation.CertResponseSchema;

import app.net.PacketLayout;

public class CertRequestApi extends ProtocolApi
{
    private String accountNumber;

    @Override
    public NetRequest createRequest() {
        NetRequest n = new NetRequest(this.serviceCode, true, ReceiptRecord.xorText(""));
        n.writeStringField(this.accountNumber, 12);
        return n;
    }

    public CertRequestApi(String accountNumber, ListValidator validator) {
        super(ReceiptRecord.xorText(""), validator);

        this.accountNumber = accountNumber;
        this.checkEnabled = true;
    }

    @Override
    public PacketLayout createConnector() {
        return new CertResponseSchema(HeaderRegistry.pingHeader);
    }
}
