package co.kr.braterex.youfirsttab.protocol.api.request2;

import co.kr.braterex.youfirsttab.module.certification.ReceiptRecord;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.protocol.api.ListValidator;
import co.kr.braterex.youfirsttab.protocol.api.ProtocolApi;
import co.kr.braterex.youfirsttab.protocol.changeid.IdCheckSpec;
import co.kr.braterex.youfirsttab.protocol.header.HeaderRegistry;

import app.net.PacketLayout;

/**
 * 새 ID 를 쓸 수 있는지 조회
 */
public class IdCheckRequest extends ProtocolApi
{
    private String newId;

    @Override
    public NetRequest createRequest() {
        NetRequest n = new NetRequest(this.serviceCode, true, ReceiptRecord.xorText(""));
        n.writeStringField(this.newId, 20);
        return n;
    }

    public IdCheckRequest(String newId, ListValidator validator) {
        super(ReceiptRecord.xorText(""), validator);

        this.newId = newId;
    }

    @Override
    public PacketLayout createConnector() {
        return new IdCheckSpec(HeaderRegistry.pingHeader);
    }
}
