package co.kr.braterex.youfirsttab.protocol.api.request2;

import co.kr.braterex.youfirsttab.module.certification.ReceiptRecord;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.protocol.api.ListValidator;
import co.kr.braterex.youfirsttab.protocol.api.ProtocolApi;
import co.kr.braterex.youfirsttab.protocol.api.StringChecker;
import co.kr.braterex.youfirsttab.protocol.header.HeaderRegistry;
import co.kr.braterex.youfirsttab.protocol.login.ResponseField;

import app.net.PacketLayout;

public class VerifyApiRequest extends ProtocolApi
{
    private String token;

    @Override
    public NetRequest createRequest() {
        NetRequest n = new NetRequest(this.serviceCode, true, ReceiptRecord.xorText(""));
        n.writeStringField(this.token, 20);
        return n;
    }

    public VerifyApiRequest(String token, ListValidator validator, StringChecker cancelCheckFunc) {
        super(ReceiptRecord.xorText(""), validator, cancelCheckFunc);

        this.token = token;
    }

    @Override
    public PacketLayout createConnector() {
        return new ResponseField(HeaderRegistry.pingHeader);
    }
}
