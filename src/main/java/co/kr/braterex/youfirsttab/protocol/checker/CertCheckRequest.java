package co.kr.braterex.youfirsttab.protocol.checker;

import co.kr.braterex.youfirsttab.protocol.api.request2.CallPriceRequest;
import co.kr.braterex.youfirsttab.protocol.api.request2.CertDeviceRequest;
import co.kr.braterex.youfirsttab.protocol.api.request2.ContactRequest;
import co.kr.braterex.youfirsttab.protocol.api.request2.RegisteredIdRequest;
import co.kr.braterex.youfirsttab.protocol.api.request2.ServiceKeyRequest;

/**
 * 고객 확인 (ID 등록, 연장, 찾기, 해제 화면)
 *
 * send → 고객 키 (AccountInfoCallback) → loadAccountInfo: 등록된 ID (PersonalInfoHandler)
 * → submit: 번호/비밀번호 확인 (SecurityConfirmHandler) → requiresConfirm 이면
 * proceed: 다른 기기 인증 여부 (DuplicateCheckCallback, 안내 화면 304 후에는 화면이 다시 부름)
 * → proceedCertification: 보안매체 (SecurityResultHandler) → callback
 */
public class CertCheckRequest {

    /** 보안매체 유형 */
    public enum SecurityType {
        NONE(0),
        SECURITY_NUMBER(1),
        OTP(2);

        private final int code;

        SecurityType(int code) {
            this.code = code;
        }

        public static SecurityType fromCode(int code) {
            for (SecurityType type : values()) {
                if (type.code == code) {
                    return type;
                }
            }
            return NONE;
        }
    }

    private static final String TAG = "";

    /** 입력: 계좌번호 또는 ID */
    public String userId;
    /** 입력: 비밀번호 */
    public String password;
    /** 입력: 보안매체까지 확인 */
    public boolean requiresConfirm;
    public SecurityCallback callback;

    /** 고객 키 */
    public String sessionId;
    /** 이미 등록된 ID (없으면 null) */
    public String personalInfo;
    public boolean needsRegistration;
    public String resultCode;
    /** 다른 기기 인증 안내 화면에 넘기는 값 */
    public String certificationData;
    public SecurityType securityType;
    /** 보안카드 첫번째 번호 */
    public String sessionKey;
    /** 보안카드 두번째 번호 */
    public String checkKey;

    static String getLogTag() {
        return TAG;
    }

    public void send() {
        new ServiceKeyRequest(this.userId, new AccountInfoCallback(this), new TabEventAlertCallback(this)).execute();
    }

    void loadAccountInfo() {
        new RegisteredIdRequest(this.userId, this.sessionId, new PersonalInfoHandler(this), new TabEventAlertCallback(this)).execute();
    }

    void submit() {
        new ContactRequest(this.sessionId, this.password, new SecurityConfirmHandler(this)).execute();
    }

    void proceed() {
        new CertDeviceRequest(this.sessionId, new DuplicateCheckCallback(this), new TabEventAlertCallback(this)).execute();
    }

    /** 보안매체 확인 (다른 기기 인증 안내를 확인한 뒤에도 부름) */
    public void proceedCertification() {
        new CallPriceRequest(this.sessionId, new SecurityResultHandler(this), new TabEventAlertCallback(this)).execute();
    }
}
