package co.kr.braterex.youfirsttab.manager.fingerprint;

/** The outcome of a change to the fingerprint certificates: the certificate changed, or an error text. */
public interface FingerprintMessageListener {
    void onStatusChanged(String subjectDn);

    void onMessage(String message);
}
