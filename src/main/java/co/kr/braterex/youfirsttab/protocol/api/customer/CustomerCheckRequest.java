package co.kr.braterex.youfirsttab.protocol.api.customer;

import co.kr.braterex.youfirsttab.module.certification.AccountRecord;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.protocol.api.ListValidator;
import co.kr.braterex.youfirsttab.protocol.api.ProtocolApi;
import co.kr.braterex.youfirsttab.protocol.api.StringChecker;
import co.kr.braterex.youfirsttab.protocol.certificationcenter.CertificationStartRequest;
import co.kr.braterex.youfirsttab.protocol.header.HeaderRegistry;

import app.net.PacketLayout;

/**
 * 고객 상태 확인 (응답 첫번째 항목: 상태코드)
 */
public class CustomerCheckRequest extends ProtocolApi
{
    private String identityNumber;

    @Override
    public NetRequest createRequest() {
        NetRequest n = new NetRequest(this.serviceCode, true, AccountRecord.decode(""));
        n.writeStringField(this.identityNumber, 13);
        return n;
    }

    public CustomerCheckRequest(String identityNumber, ListValidator validator, StringChecker cancelCheckFunc) {
        super(AccountRecord.decode(""), validator, cancelCheckFunc);

        this.identityNumber = identityNumber;
    }

    @Override
    public PacketLayout createConnector() {
        return new CertificationStartRequest(HeaderRegistry.pingHeader);
    }
}
