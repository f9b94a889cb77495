package co.kr.braterex.youfirsttab.protocol.checker;

import fcl.dialog.ActiveProgressDialog;

/**
 * 거래처리 확인 세션 (이체/보안매체 요청이 읽는 값과 응답 처리기가 채우는 값)
 *
 * 응답 처리기: 인증 정보 (CertInfoCallback) → refreshState, 이름 확인 (NameCheckCallback) → proceed,
 * 거래처리 응답 (TransferResponseHandler) → complete 또는 proceed, 결과 (TransferResultHandler,
 * SearchResultCallback) → callback. 각 단계는 세션을 callback 에 넘기고, 다음 요청은 화면이 정합니다.
 */
public class CertificateSession {

    /** 거래처리 유형 */
    public enum TransferType {
        DEFAULT, B, PENDING, CANCELLED, FAILED, FULL_SECURE, SECURE, PLAIN, PLAIN_ALT, RETRY, INVALID, ERROR, FAILURE
    }

    /** 지연이체 상태 */
    public enum DelayType {
        NONE, ACTIVE, INACTIVE
    }

    private static final String TAG = "";

    public TransferCallback callback;
    /** 입력: 요청 구분 */
    public String response;
    public boolean hasDelayInfo;

    public TransferType transferType;
    public DelayType delayType;

    /** 입력: 이체 계좌 */
    public String bankCode;
    public String branchCode;
    public String accountSeq;
    public String passwordCode;
    public String productCode;
    public String flagCode;
    public String transferFlag;

    /** 입력: 보안매체 상세 */
    public String certificateType;
    public String version;
    public String serialNumber;
    public String subject;
    public String signature;
    public String flag;

    /** 응답 */
    public String serverToken;
    public String certInfo;
    public String inputValue;
    public String accountCode;
    public String statusText;
    public String message;
    public String transferCode;
    public String menuLabel;

    static String getLogTag() {
        return TAG;
    }

    void refreshState() {
        this.callback.onResult(this);
    }

    void proceed() {
        this.callback.onResult(this);
    }

    void complete() {
        ActiveProgressDialog.dismissAll();
        this.callback.onResult(this);
    }
}
