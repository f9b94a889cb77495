package co.kr.braterex.youfirsttab.protocol.api.customer;

import co.kr.braterex.youfirsttab.module.certification.AccountRecord;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.protocol.api.ListValidator;
import co.kr.braterex.youfirsttab.protocol.api.ProtocolApi;
import co.kr.braterex.youfirsttab.protocol.api.StringChecker;
import co.kr.braterex.youfirsttab.protocol.changeid.ChangeIdResponseField;
import co.kr.braterex.youfirsttab.protocol.header.HeaderRegistry;

import app.net.PacketLayout;

/**
 * 본인 확인 (주민번호, 접속 비밀번호; 응답: 인증코드, 고객ID)
 */
public class CertifyRequest extends ProtocolApi
{
    private String identityNumber;
    private String password;
    private String kind;

    @Override
    public NetRequest createRequest() {
        NetRequest n = new NetRequest(this.serviceCode, true, AccountRecord.decode(""));
        n.writeStringField(this.kind, 1);
        n.writeStringField(this.identityNumber, 13);
        n.writeStringField(this.password, 44);
        return n;
    }

    public CertifyRequest(String identityNumber, String password, String kind, ListValidator validator, StringChecker cancelCheckFunc) {
        super(AccountRecord.decode(""), validator, cancelCheckFunc);

        this.identityNumber = identityNumber;
        this.password = password;
        this.kind = kind;
    }

    @Override
    public PacketLayout createConnector() {
        return new ChangeIdResponseField(HeaderRegistry.pingHeader);
    }
}
