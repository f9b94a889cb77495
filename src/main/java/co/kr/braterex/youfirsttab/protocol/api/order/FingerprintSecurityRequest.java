/*
 * Builds the fixed-width request body for registering or cancelling a security service on the
 * selected account. isRegistering decides both the header layout used to read the reply and which
 * of two bodies is written. The constructor only stores the caller's values. createRequest later
 * reads the selected account, phone number and session key from the AccountManager and
 * LoginManager singletons and combines them with the CertificateSession fields. Both overrides
 * branch on the same flag, so the reply header matches the body that was sent.
 */
package co.kr.braterex.youfirsttab.protocol.api.order;

import co.kr.braterex.youfirsttab.manager.AccountInfo.AccountDetail;
import co.kr.braterex.youfirsttab.manager.AccountInfo.AccountManager;
import co.kr.braterex.youfirsttab.module.Login.LoginManager;
import co.kr.braterex.youfirsttab.manager.trade.PathConstants;
import co.kr.braterex.youfirsttab.module.net.RequestPacket;
import co.kr.braterex.youfirsttab.presentation.certificationCenter.fingerprint.delete.FingerprintCertViewHolder;
import co.kr.braterex.youfirsttab.presentation.securityCenter.SecurityServiceRegisteredInfo;
import co.kr.braterex.youfirsttab.protocol.api.ListValidator;
import co.kr.braterex.youfirsttab.protocol.api.ProtocolApi;
import co.kr.braterex.youfirsttab.protocol.banking.BankingCloseRequest;
import co.kr.braterex.youfirsttab.protocol.banking.BankingHeaderFields;
import co.kr.braterex.youfirsttab.protocol.checker.CertificateSession;
import co.kr.braterex.youfirsttab.protocol.header.HeaderRegistry;

import app.net.PacketLayout;
import app.buffer.CommonUtils2;

public class FingerprintSecurityRequest extends ProtocolApi {

    private String password;
    private String accountName;
    private boolean isRegistering;

    private String pin;
    private String code;
    private String accountHolder;
    private String holderName;
    private String referenceNo;
    private String extraInfo;

    /**
     * Supplies certificateType, signature, flag, version, serialNumber and subject, which both
     * branches of createRequest write, so it must be set before a request is built.
     */
    private CertificateSession serviceChecker;
    /**
     * Read only for isSecured and getType, which become the one-character registration type and
     * shield fields.
     */
    private SecurityServiceRegisteredInfo serviceInfo;

    /**
     * 금융인증서 등록/해지 API 생성자
     *
     * @param password         계좌 비밀번호
     * @param accountName      계좌 별칭
     * @param isRegistering     등록/해지
     * @param pin              PIN
     * @param accountHolder    예금주 구분
     * @param holderName       예금주명
     * @param code             기관코드
     * @param referenceNo      참조번호
     * @param serviceChecker       금융인증서 체커 정보
     * @param serviceInfo           금융인증서 서비스 정보
     * @param extraInfo        extraInfo
     * @param responser        응답후 처리할 리스너
     */
    public FingerprintSecurityRequest(final String password, final String accountName, final boolean isRegistering,
                                      final String pin, final String accountHolder, final String holderName, final String code,
                                      final String referenceNo, final CertificateSession serviceChecker, final SecurityServiceRegisteredInfo serviceInfo, final String extraInfo,
                                      final ListValidator responser) {
        super(FingerprintCertViewHolder.xorString(""),
                responser);

        this.password = password;
        this.accountName = accountName;
        this.isRegistering = isRegistering;

        this.pin = pin;
        this.accountHolder = accountHolder;
        this.holderName = holderName;
        this.code = code;
        this.extraInfo = extraInfo;
        this.referenceNo = referenceNo;
        this.serviceChecker = serviceChecker;
        this.serviceInfo = serviceInfo;

        // Overrides the inherited ignoreErrorCode flag for this request in both directions.
        this.ignoreErrorCode = true;
    }

    /**
     * 데이터 해석을 위해 사용할 헤더 정의(전문 길이 등에 사용)
     *
     * @return 헤더 클래스 인스턴스
     */
    @Override
    public PacketLayout createConnector() {
        // Registration replies are parsed with BankingCloseRequest and cancellation replies with
        // BankingHeaderFields, both built on the shared ping header.
        return isRegistering ? new BankingCloseRequest(HeaderRegistry.pingHeader) : new BankingHeaderFields(HeaderRegistry.pingHeader);
    }

    @Override
    public RequestPacket createRequest() {
        final AccountManager am = AccountManager.getInstance();
        // accountInfo is dereferenced below without a check, so an account must be selected before
        // createRequest runs.
        AccountDetail accountInfo = am.getSelectedAccount();

        String originAccount = AccountManager.getInstance().getSelectedAccountNumber();
        String accIndex = AccountManager.getInstance().getAccountNumber();

        // Only the cancellation branch passes this encrypted value to the packet constructor;
        // registration sends the plain account number in its body instead.
        String encAccIndexStr = LoginManager.getInstance().encrypt(AccountManager.getInstance().getAccountNumber(), originAccount);
        String aliasName = accountInfo.translate(PathConstants.xorString(""));
        String registrationType = serviceInfo.isSecured() ? FingerprintCertViewHolder.xorString("") : PathConstants.xorString("");
        // The enum ordinal becomes decimal text, so ordinal 2 gives "2"; it is written into a
        // one-character field, which holds it only while the ordinal stays below 10.
        String shield = String.valueOf(serviceInfo.getType().ordinal());

        if (isRegistering) {
            // The registration packet is opened without the encrypted account, so its body begins
            // with the phone number, account number, service code and PIN before the certificate
            // fields.
            RequestPacket request = new RequestPacket(FingerprintCertViewHolder.xorString(""), true, aliasName);

            request.putString(LoginManager.getInstance().getPhoneNumber(), 13);

            request.putString(originAccount, 11);

            request.putString(serviceCode, 8);

            request.putString(pin, 16);

            request.putString(serviceChecker.certificateType, 2);

            request.putString(serviceChecker.signature, 9); //인증번호 9

            request.putString(serviceChecker.flag, 1);

            request.putChar('1');

            // The selected account number appears a second time here, after the certificate fields
            // and a fixed '1' marker.
            request.putString(originAccount, 11);

            request.putString(PathConstants.xorString(""), 2);

            // Registration sends the account number from getAccountNumber in this 8-character
            // slot; cancellation writes a fixed value in the same place.
            request.putString(accIndex, 8);

            request.putChar('1');

            request.putFill((byte) ' ', 9);

            request.putString(serviceChecker.version, 3); //버전정보 3

            request.putString(serviceChecker.serialNumber, 16); //일련번호 16

            request.putString(password, 15);

            request.putFill((byte) ' ', 8);

            request.putFill((byte) ' ', 1);

            request.putString(LoginManager.getInstance().getPhoneNumber(), 13);

            request.putString(accountHolder, 2);          // 예금주 구분

            request.putFill((byte) ' ', 2);

            request.putString(code, 2);

            request.putFill((byte) ' ', 2);

            request.putString(accountName, 20);

            request.putString(serviceChecker.subject, 20);

            // Eighteen '0' characters precede the registration type and shield digit in both
            // branches.
            request.putFill((byte) '0', 18);
            request.putString(registrationType, 1);
            request.putString(shield, 1);
            request.putFill((byte) ' ', 40);

            request.putString(FingerprintCertViewHolder.xorString(""), 2);
            request.putString(extraInfo, 22);
            // From here the two branches diverge: registration pads with 88, 2 and 278 spaces and
            // closes with a two-digit count of 1, while cancellation writes two hashes instead.
            request.putFill((byte) ' ', 88);

            request.putFill((byte) ' ', 2);
            request.putFill((byte) ' ', 278);

            request.putNumber(1, 2);

            return request;
        } else {
            String sK = LoginManager.getInstance().getSessionKey();
            // Both hashes are computed with the current session key; holderName and referenceNo
            // are sent only in this form and only on cancellation.
            String encPhoneNoStr = CommonUtils2.computeHash(sK, holderName);
            String encServiceFlag = CommonUtils2.computeHash(sK, referenceNo);

            // The cancel packet carries the encrypted account index, and its body starts directly
            // with the certificate fields instead of the phone, account, service code and PIN
            // prefix.
            RequestPacket request = new RequestPacket(serviceCode, true, aliasName, true, encAccIndexStr);

            request.putString(serviceChecker.certificateType, 2);

            request.putString(serviceChecker.signature, 9); //인증번호 9

            request.putString(serviceChecker.flag, 1);

            request.putChar('1');

            request.putString(originAccount, 11);

            request.putString(PathConstants.xorString(""), 2);

            request.putString(FingerprintCertViewHolder.xorString(""), 8);

            request.putChar('1');

            request.putFill((byte) ' ', 9);

            request.putString(serviceChecker.version, 3); //버전정보 3

            request.putString(serviceChecker.serialNumber, 16); //일련번호 16

            request.putString(password, 15);

            request.putFill((byte) ' ', 8);

            request.putFill((byte) ' ', 1);

            request.putString(LoginManager.getInstance().getPhoneNumber(), 13);

            request.putString(accountHolder, 2);          // 예금주 구분

            request.putFill((byte) ' ', 2);

            request.putString(code, 2);

            request.putFill((byte) ' ', 2);

            request.putString(accountName, 20);

            request.putString(serviceChecker.subject, 20);

            request.putFill((byte) '0', 18);

            request.putString(registrationType, 1);
            request.putString(shield, 1);
            request.putFill((byte) ' ', 40);

            request.putString(PathConstants.xorString(""), 2);

            request.putString(extraInfo, 22);
            // Each hash fills a 44-character field, followed by two spaces that end the cancel
            // body.
            request.putString(encPhoneNoStr, 44);
            request.putString(encServiceFlag, 44);
            request.putFill((byte) ' ', 2);

            return request;
        }
    }

}
