package co.kr.braterex.youfirsttab.protocol.api.request2;

import co.kr.braterex.youfirsttab.module.certification.ReceiptRecord;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.protocol.api.ListValidator;
import co.kr.braterex.youfirsttab.protocol.api.ProtocolApi;
import co.kr.braterex.youfirsttab.protocol.api.StringChecker;
import co.kr.braterex.youfirsttab.protocol.header.HeaderRegistry;
import co.kr.braterex.youfirsttab.protocol.request.ChartRequest;

import app.net.PacketLayout;

/**
 * 고객의 인증서가 다른 기기에 등록되어 있는지 조회
 */
public class CertDeviceRequest extends ProtocolApi
{
    private String customerKey;

    @Override
    public NetRequest createRequest() {
        NetRequest n = new NetRequest(this.serviceCode, true, ReceiptRecord.xorText(""));
        n.writeStringField(this.customerKey, 13);
        return n;
    }

    public CertDeviceRequest(String customerKey, ListValidator validator, StringChecker cancelCheckFunc) {
        super(ReceiptRecord.xorText(""), validator, cancelCheckFunc);
        this.customerKey = customerKey;
        this.checkEnabled = true;
    }

    @Override
    public PacketLayout createConnector() {
        return new ChartRequest(HeaderRegistry.cancelHeader);
    }
}
