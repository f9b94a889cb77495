/*
 * Builds a single fixed-width request for a registered security medium, read back with
 * BankingConfirmFields. The constructor stores the caller's raw account number, phone number,
 * certificate session and service info. createRequest combines them with the selected account from
 * AccountManager and the login phone number. Unlike the registration requests, this class leaves
 * the inherited ignoreErrorCode untouched and groups the certificate fields together near the
 * start of the body.
 */
package co.kr.braterex.youfirsttab.protocol.api.order;

import co.kr.braterex.youfirsttab.manager.AccountInfo.AccountDetail;
import co.kr.braterex.youfirsttab.manager.AccountInfo.AccountManager;
import co.kr.braterex.youfirsttab.module.Login.LoginManager;
import co.kr.braterex.youfirsttab.module.certification.Photo;
import co.kr.braterex.youfirsttab.module.net.RequestPacket;
import co.kr.braterex.youfirsttab.presentation.personalInfomation.addMultiID.list.AccountData;
import co.kr.braterex.youfirsttab.presentation.securityCenter.SecurityServiceRegisteredInfo;
import co.kr.braterex.youfirsttab.protocol.api.ListValidator;
import co.kr.braterex.youfirsttab.protocol.api.ProtocolApi;
import co.kr.braterex.youfirsttab.protocol.banking.BankingConfirmFields;
import co.kr.braterex.youfirsttab.protocol.checker.CertificateSession;
import co.kr.braterex.youfirsttab.protocol.header.HeaderRegistry;

import app.net.PacketLayout;

public class SecurityServiceAmendRequest extends ProtocolApi {

    /**
     * Written as given into a 15-character slot; createRequest declares a local of the same name
     * for the encrypted value, so the stored one is reached through this.
     */
    private String accountNumber;
    private String phoneNumber;
    private CertificateSession serviceChecker;
    private String extraInfo;

    private SecurityServiceRegisteredInfo serviceInfo;

    /**
     * 보안매체 분실신고 실신고 API 생성자
     *
     * @param accountNumber 계좌번호
     * @param phoneNumber 보안매체번호
     * @param serviceChecker  보안매체 정보
     * @param serviceInfo  보안매체 서비스 정보
     * @param extraInfo 시스템작성항목
     * @param responser 응답후 처리할 리스너
     */
    public SecurityServiceAmendRequest(final String accountNumber, final String phoneNumber, final CertificateSession serviceChecker,
                                       final SecurityServiceRegisteredInfo serviceInfo, final String extraInfo, final ListValidator responser) {
        super(Photo.xorText(""),
                responser);

        this.accountNumber = accountNumber;
        this.phoneNumber = phoneNumber;
        this.serviceChecker = serviceChecker;
        this.serviceInfo = serviceInfo;
        this.extraInfo = extraInfo;
    }

    /**
     * 데이터 해석을 위해 사용할 헤더 정의(전문 길이 등에 사용)
     *
     * @return 헤더 클래스 인스턴스
     */
    @Override
    public PacketLayout createConnector() {
        return new BankingConfirmFields(HeaderRegistry.pingHeader);
    }

    @Override
    public RequestPacket createRequest() {
        final AccountManager am = AccountManager.getInstance();
        AccountDetail accountInfo = am.getSelectedAccount();
        String originAccount = AccountManager.getInstance().getSelectedAccountNumber();

        // This local shadows the field and is used only as the encrypted argument of the packet
        // constructor.
        String accountNumber = LoginManager.getInstance().encrypt(AccountManager.getInstance().getAccountNumber(), originAccount);
        String aliasName = accountInfo.translate(AccountData.xorDecode(""));
        String registrationType = serviceInfo.isSecured() ? Photo.xorText("") : AccountData.xorDecode("");
        String shield = String.valueOf(serviceInfo.getType().ordinal());

        RequestPacket request = new RequestPacket(serviceCode, true, aliasName, true, accountNumber);
        // A fixed option value is added right after the packet is created and before the leading
        // '1' marker.
        request.putOption(true, Photo.xorText(""));
        request.putChar('1');

        request.putString(originAccount, 11);

        request.putString(AccountData.xorDecode(""), 8);

        //보안매체 상세
        request.putString(serviceChecker.certificateType, 2);
        // Version, serial number and subject follow the certificate type back to back, before the
        // caller's account number, signature and flag.
        request.putString(serviceChecker.version, 3); //버전정보 3
        request.putString(serviceChecker.serialNumber, 16); //일련번호 16
        request.putString(serviceChecker.subject, 20);

        request.putString(this.accountNumber, 15);
        request.putString(serviceChecker.signature, 9); //인증번호 9
        request.putString(serviceChecker.flag, 1);

        // The caller's medium number gets 20 characters, then the login phone number gets 13.
        request.putString(phoneNumber, 20);
        request.putString(LoginManager.getInstance().getPhoneNumber(), 13);

        // Two runs of 18 zeros bracket 34 spaces; the second run is followed by one space and a
        // fixed two-character code.
        request.putFill((byte) '0', 18);
        request.putFill((byte) ' ', 34);


        request.putFill((byte) '0', 18);
        request.putFill((byte) ' ', 1);

        request.putString(Photo.xorText(""), 2);
        request.putFill((byte) ' ', 10);
        // Registration type and shield digit sit after 10 spaces, with 40 spaces before the
        // closing code and extraInfo.
        request.putString(registrationType, 1);
        request.putString(shield, 1);
        request.putFill((byte) ' ', 40);

        request.putString(AccountData.xorDecode(""), 2);
        request.putString(extraInfo, 22);

        return request;
    }


}
