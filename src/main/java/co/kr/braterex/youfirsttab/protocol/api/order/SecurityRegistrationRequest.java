/*
 * Builds the request body for registering or releasing a security medium on the selected account;
 * isNewRegistration picks the reply header and one of two fixed-width bodies. The caller's
 * phoneNumber fills the 16-character slot after the service code, and birthDate and email fill two
 * 2-character slots. Releasing uses BankingLogoutRequest to read the reply. Values are stored by
 * the constructor and combined with AccountManager and LoginManager state only when createRequest
 * runs.
 */
package co.kr.braterex.youfirsttab.protocol.api.order;

import co.kr.braterex.youfirsttab.manager.AccountInfo.AccountDetail;
import co.kr.braterex.youfirsttab.manager.AccountInfo.AccountManager;
import co.kr.braterex.youfirsttab.module.Login.LoginManager;
import co.kr.braterex.youfirsttab.module.net.RequestPacket;
import co.kr.braterex.youfirsttab.presentation.favorite.stock.add.search.SearchIndexItem;
import co.kr.braterex.youfirsttab.presentation.securityCenter.SecurityServiceRegisteredInfo;
import co.kr.braterex.youfirsttab.protocol.api.ListValidator;
import co.kr.braterex.youfirsttab.protocol.api.ProtocolApi;
import co.kr.braterex.youfirsttab.protocol.banking.BankingCloseRequest;
import co.kr.braterex.youfirsttab.protocol.banking.BankingLogoutRequest;
import co.kr.braterex.youfirsttab.protocol.checker.CertificateSession;
import co.kr.braterex.youfirsttab.protocol.header.HeaderRegistry;

import app.net.PacketLayout;
import app.buffer.ByteSlice;
import app.buffer.CommonUtils2;

public class SecurityRegistrationRequest extends ProtocolApi {

    private String accountPassword;
    private String accountName;
    /**
     * true builds the registration body that ends in a two-digit count; false builds the release
     * body that ends in two session-key hashes and sends the encrypted account to the packet
     * constructor.
     */
    private boolean isNewRegistration;

    private String phoneNumber;
    private String birthDate;
    /**
     * referenceNo and regionCode are never written directly; both reach the server only as
     * session-key hashes in the release body.
     */
    private String referenceNo;
    private String regionCode;
    private String email;
    private String extraInfo;

    /**
     * Six of its fields are written in both bodies, so it must be non-null when createRequest
     * runs.
     */
    private CertificateSession serviceChecker;
    private SecurityServiceRegisteredInfo serviceInfo;

    /**
     * 보안매체 등록/해제 API 생성자
     *
     * @param accountPassword  계좌 비밀번호
     * @param accountName      계좌 별칭
     * @param isNewRegistration 등록/해제
     * @param phoneNumber      보안매체 번호
     * @param birthDate        생년월일
     * @param referenceNo      참조번호
     * @param email            시스템작성항목1(사용자 이메일)
     * @param regionCode       시스템작성항목2(사용자 지역코드)
     * @param serviceChecker       보안매체 체커 정보
     * @param serviceInfo           보안매체 서비스 정보
     * @param extraInfo        시스템작성항목1
     * @param responser        응답후 처리할 리스너
     */
    public SecurityRegistrationRequest(final String accountPassword, final String accountName, final boolean isNewRegistration,
                                       final String phoneNumber, final String birthDate, final String referenceNo, final String email, final String regionCode,
                                       final CertificateSession serviceChecker, final SecurityServiceRegisteredInfo serviceInfo, final String extraInfo, final ListValidator responser) {
        super(SearchIndexItem.unscramble(""),
                responser);

        this.accountPassword = accountPassword;
        this.accountName = accountName;
        this.isNewRegistration = isNewRegistration;

        this.phoneNumber = phoneNumber;
        this.birthDate = birthDate;
        this.referenceNo = referenceNo;
        this.email = email;
        this.regionCode = regionCode;
        this.serviceChecker = serviceChecker;
        this.serviceInfo = serviceInfo;
        this.extraInfo = extraInfo;

        // Set for both directions, overriding the inherited ignoreErrorCode value.
        this.ignoreErrorCode = true;
    }

    /**
     * 데이터 해석을 위해 사용할 헤더 정의(전문 길이 등에 사용)
     *
     * @return 헤더 클래스 인스턴스
     */
    @Override
    public PacketLayout createConnector() {
        // Release replies use BankingLogoutRequest while registration replies use
        // BankingCloseRequest; both share the ping header.
        return isNewRegistration ? new BankingCloseRequest(HeaderRegistry.pingHeader) : new BankingLogoutRequest(HeaderRegistry.pingHeader);
    }

    @Override
    public RequestPacket createRequest() {
        final AccountManager am = AccountManager.getInstance();
        // Used only for translate, which yields the alias passed to both packet constructors; an
        // account must already be selected.
        AccountDetail accountInfo = am.getSelectedAccount();
        String originAccount = AccountManager.getInstance().getSelectedAccountNumber();
        String accIndex = AccountManager.getInstance().getAccountNumber();

        // accountNumber here holds the encrypted index keyed by the selected account number and is
        // consumed only by the release packet constructor.
        String accountNumber = LoginManager.getInstance().encrypt(AccountManager.getInstance().getAccountNumber(), originAccount);
        String aliasName = accountInfo.translate(ByteSlice.xorDecode(""));
        // One of two fixed one-character codes, picked by isSecured.
        String registrationType = serviceInfo.isSecured() ? SearchIndexItem.unscramble("") : ByteSlice.xorDecode("");
        // For example an ordinal of 3 becomes "3" in the one-character shield field.
        String shield = String.valueOf(serviceInfo.getType().ordinal());

        if (isNewRegistration) {
            // The registration packet has no encrypted account argument; the caller's phoneNumber
            // is written into the 16-character slot after the service code.
            RequestPacket request = new RequestPacket(SearchIndexItem.unscramble(""), true, aliasName);

            request.putString(LoginManager.getInstance().getPhoneNumber(), 13);

            request.putString(originAccount, 11);

            request.putString(serviceCode, 8);

            request.putString(phoneNumber, 16);

            request.putString(serviceChecker.certificateType, 2);

            request.putString(serviceChecker.signature, 9); //인증번호 9

            request.putString(serviceChecker.flag, 1);

            request.putChar('1');

            request.putString(originAccount, 11);

            request.putString(ByteSlice.xorDecode(""), 2);

            // accIndex appears only in registration; the release body writes a fixed value into
            // the same 8-character slot.
            request.putString(accIndex, 8);

            request.putChar('1');

            request.putFill((byte) ' ', 9);

            request.putString(serviceChecker.version, 3); //버전정보 3

            request.putString(serviceChecker.serialNumber, 16); //일련번호 16

            request.putString(accountPassword, 15);

            request.putFill((byte) ' ', 8);

            request.putFill((byte) ' ', 1);

            request.putString(LoginManager.getInstance().getPhoneNumber(), 13);

            // birthDate and email each go into 2-character fields separated by 2 spaces, and the
            // same pattern repeats in the release body.
            request.putString(birthDate, 2);

            request.putFill((byte) ' ', 2);

            request.putString(email, 2);

            request.putFill((byte) ' ', 2);

            request.putString(accountName, 20);

            request.putString(serviceChecker.subject, 20);

            request.putFill((byte) '0', 18);
            request.putString(registrationType, 1);
            request.putString(shield, 1);
            request.putFill((byte) ' ', 40);


            // A fixed two-character code precedes the 22-character extraInfo in both bodies.
            request.putString(SearchIndexItem.unscramble(""), 2);
            request.putString(extraInfo, 22);
            request.putFill((byte) ' ', 88);

            request.putFill((byte) ' ', 2);
            // Registration then ends with 278 more spaces and a two-digit number 1; the release
            // body has no such tail.
            request.putFill((byte) ' ', 278);

            request.putNumber(1, 2);

            return request;
        } else {
            // The session key is read at build time, so the hashes depend on the login session
            // active when the packet is created.
            String sK = LoginManager.getInstance().getSessionKey();
            String encPhoneNoStr = CommonUtils2.computeHash(sK, referenceNo);
            String encServiceFlag = CommonUtils2.computeHash(sK, regionCode);

            // 1) 요청 객체 생성
            RequestPacket request = new RequestPacket(serviceCode, true, aliasName, true, accountNumber);

            request.putString(serviceChecker.certificateType, 2);

            request.putString(serviceChecker.signature, 9); //인증번호 9

            request.putString(serviceChecker.flag, 1);

            request.putChar('1');

            request.putString(originAccount, 11);

            request.putString(ByteSlice.xorDecode(""), 2);

            request.putString(SearchIndexItem.unscramble(""), 8);

            request.putChar('1');

            request.putFill((byte) ' ', 9);

            request.putString(serviceChecker.version, 3); //버전정보 3

            request.putString(serviceChecker.serialNumber, 16); //일련번호 16

            request.putString(accountPassword, 15);

            request.putFill((byte) ' ', 8);

            request.putFill((byte) ' ', 1);

            request.putString(LoginManager.getInstance().getPhoneNumber(), 13);

            request.putString(birthDate, 2);

            request.putFill((byte) ' ', 2);

            request.putString(email, 2);

            request.putFill((byte) ' ', 2);

            request.putString(accountName, 20);

            request.putString(serviceChecker.subject, 20);

            request.putFill((byte) '0', 18);

            request.putString(registrationType, 1);
            request.putString(shield, 1);
            request.putFill((byte) ' ', 40);

            request.putString(ByteSlice.xorDecode(""), 2);
            request.putString(extraInfo, 22);
            // The two 44-character hashes and two spaces take the place of the registration body's
            // space padding and trailing count.
            request.putString(encPhoneNoStr, 44);
            request.putString(encServiceFlag, 44);
            request.putFill((byte) ' ', 2);

            return request;
        }
    }

}
