package co.kr.braterex.youfirsttab.protocol.checker;

/**
 * 요청 결과 콜백
 */
public interface ResultCallback {
    /**
     * @param request 결과를 전달하는 요청
     */
    void onResult(CertificateRequester request);
}
