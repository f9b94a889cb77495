package co.kr.braterex.youfirsttab.protocol.checker;

/**
 * Receives the CertificationFlow after a certification step; LoginResponseCallback calls it.
 */
public interface CertificationResultListener {
    void onCertificationResult(CertificationFlow flow);
}
