package co.kr.braterex.youfirsttab.protocol.checker;

/**
 * 거래처리 확인 콜백
 */
public interface TransferCallback {

    /**
     * @param script 거래 세션
     */
    void onResult(CertificateSession script);
}
