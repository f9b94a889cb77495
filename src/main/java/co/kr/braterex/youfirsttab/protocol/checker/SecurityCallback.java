package co.kr.braterex.youfirsttab.protocol.checker;

/**
 * 보안 확인 콜백
 */
public interface SecurityCallback {

    /**
     * @param request 보안 확인 요청
     */
    void onResult(CertCheckRequest request);
}
