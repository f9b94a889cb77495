package co.kr.braterex.youfirsttab.protocol.api.request2;

import co.kr.braterex.youfirsttab.module.certification.ReceiptRecord;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.protocol.api.ListValidator;
import co.kr.braterex.youfirsttab.protocol.api.ProtocolApi;
import co.kr.braterex.youfirsttab.protocol.api.StringChecker;
import co.kr.braterex.youfirsttab.protocol.header.HeaderRegistry;
import co.kr.braterex.youfirsttab.protocol.personalinformation.PersonalInfoSchema;

import app.net.PacketLayout;

/**
 * 고객에게 등록된 ID 조회 (응답: ID, 신규 등록 여부)
 */
public class RegisteredIdRequest extends ProtocolApi
{
    private String userId;
    private String customerKey;

    @Override
    public NetRequest createRequest() {
        NetRequest n = new NetRequest(this.serviceCode, true, ReceiptRecord.xorText(""));
        n.writeStringField(this.userId, 13);
        n.writeStringField(this.customerKey, 13);
        return n;
    }

    public RegisteredIdRequest(String userId, String customerKey, ListValidator validator, StringChecker cancelCheckFunc) {
        super(ReceiptRecord.xorText(""), validator, cancelCheckFunc);
        this.userId = userId;
        this.customerKey = customerKey;
    }

    @Override
    public PacketLayout createConnector() {
        return new PersonalInfoSchema(HeaderRegistry.pingHeader);
    }
}
