package co.kr.braterex.youfirsttab.protocol.api.request2;

import co.kr.braterex.youfirsttab.module.certification.ReceiptRecord;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.protocol.api.ListValidator;
import co.kr.braterex.youfirsttab.protocol.api.ProtocolApi;
import co.kr.braterex.youfirsttab.protocol.header.HeaderRegistry;
import co.kr.braterex.youfirsttab.protocol.personalinformation.PersonalInfoResult;

import app.net.PacketLayout;

/**
 * 로그인 비밀번호 재설정 (계좌번호와 계좌 비밀번호로 확인)
 */
public class AccountVerifyRequest extends ProtocolApi
{
    private String accountNo;
    private String accountPassword;
    private String loginId;
    private String loginPassword;

    @Override
    public NetRequest createRequest() {
        NetRequest n = new NetRequest(this.serviceCode, true, ReceiptRecord.xorText(""));
        n.writeStringField(this.accountNo, 13);
        n.writeStringField(this.accountPassword, 64);
        n.writeStringField(this.loginId, 20);
        n.writeStringField(this.loginPassword, 64);
        return n;
    }

    public AccountVerifyRequest(String accountNo, String accountPassword, String loginId, String loginPassword, ListValidator validator) {
        super(ReceiptRecord.xorText(""), validator);

        this.accountNo = accountNo;
        this.accountPassword = accountPassword;
        this.loginId = loginId;
        this.loginPassword = loginPassword;
        this.checkEnabled = true;
    }

    @Override
    public PacketLayout createConnector() {
        return new PersonalInfoResult(HeaderRegistry.pingHeader);
    }
}
