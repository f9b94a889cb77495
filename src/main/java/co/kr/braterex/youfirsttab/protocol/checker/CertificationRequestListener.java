package co.kr.braterex.youfirsttab.protocol.checker;

/**
 * Receives the CertificationRequest whose request has finished.
 */
public interface CertificationRequestListener {
    void onRequestFinished(CertificationRequest request);
}
