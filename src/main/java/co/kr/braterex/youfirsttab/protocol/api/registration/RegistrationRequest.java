package co.kr.braterex.youfirsttab.protocol.api.registration;

import co.kr.braterex.youfirsttab.module.certification.AccountRecord;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.protocol.api.ListValidator;
import co.kr.braterex.youfirsttab.protocol.api.ProtocolApi;
import co.kr.braterex.youfirsttab.protocol.api.StringChecker;
import co.kr.braterex.youfirsttab.protocol.header.HeaderRegistry;
import co.kr.braterex.youfirsttab.protocol.misc.MiscFlagPairRequest;

import app.net.PacketLayout;

/**
 * 휴대전화 본인 확인 (응답: 일치값, 결과코드)
 */
public class RegistrationRequest extends ProtocolApi
{
    private String accountNumber;
    private String userId;
    private String userName;
    private String mobileNumber;
    private String phone;

    @Override
    public NetRequest createRequest() {
        NetRequest n = new NetRequest(this.serviceCode, true, AccountRecord.decode(""));
        n.writeStringField(this.accountNumber, 11);
        n.writeStringField(this.userId, 13);
        n.writeStringField(this.userName, 40);
        n.writeStringField(this.mobileNumber, 12);
        n.writeStringField(this.phone, 12);
        return n;
    }

    public RegistrationRequest(String accountNumber, String userId, String userName, String mobileNumber, String phone,
                               ListValidator validator, StringChecker cancelCheckFunc) {
        super(AccountRecord.decode(""), validator, cancelCheckFunc);

        this.accountNumber = accountNumber;
        this.userId = userId;
        this.userName = userName;
        this.mobileNumber = mobileNumber;
        this.phone = phone;
    }

    @Override
    public PacketLayout createConnector() {
        return new MiscFlagPairRequest(HeaderRegistry.pingHeader);
    }
}
