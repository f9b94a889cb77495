/*
 * Receives the boolean outcome of requestAdditionalCert.
 */
package co.kr.braterex.youfirsttab.manager.certification;

public interface CertificationCallback {
    void onResult(boolean success);
}
