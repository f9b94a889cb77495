package co.kr.braterex.youfirsttab.protocol.api.certificate;

import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.presentation.certificationCenter.CertResult;
import co.kr.braterex.youfirsttab.protocol.api.ListValidator;
import co.kr.braterex.youfirsttab.protocol.api.ProtocolApi;
import co.kr.braterex.youfirsttab.protocol.api.StringChecker;
import co.kr.braterex.youfirsttab.protocol.certificationcenter.CertResponse;
import co.kr.braterex.youfirsttab.protocol.header.HeaderRegistry;

import app.net.PacketLayout;

/**
 * 인증서 발급 신청 (응답: 참조번호, 인증기관 주소, 인증서 키)
 */
public class CertificateRequest extends ProtocolApi
{
    private String accountNumber;
    private String accountPassword;
    private String serialNumber;
    private String identityNumber;
    private String collectorData;
    private String birthDate;
    private String email;
    private String address;
    private String nickname;

    @Override
    public NetRequest createRequest() {
        NetRequest n = new NetRequest(this.serviceCode, true, CertResult.decode(""));
        n.writeStringField(this.accountNumber, 11);
        n.writeStringField(this.accountPassword, 44);
        n.writeStringField(this.serialNumber, 20);
        n.writeStringField(this.identityNumber, 13);
        n.writeStringField(this.birthDate, 8);
        n.writeStringField(this.email, 50);
        n.writeStringField(this.address, 100);
        n.writeStringField(this.nickname, 20);
        n.writeStringField(this.collectorData, 200);
        return n;
    }

    public CertificateRequest(String accountNumber, String accountPassword, String serialNumber, String identityNumber,
                              ListValidator validator, StringChecker cancelCheckFunc) {
        super(CertResult.decode(""), validator, cancelCheckFunc);

        this.accountNumber = accountNumber;
        this.accountPassword = accountPassword;
        this.serialNumber = serialNumber;
        this.identityNumber = identityNumber;
    }

    /** 단말 정보 수집 결과 */
    public void setCollectorData(String collectorData) {
        this.collectorData = collectorData;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    @Override
    public PacketLayout createConnector() {
        return new CertResponse(HeaderRegistry.pingHeader);
    }
}
