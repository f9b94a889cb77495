package co.kr.braterex.youfirsttab.manager.fingerprint;

/** The outcome of putting a certificate under the fingerprint: done, or an error text. */
public interface FingerprintCallback {
    void onAuthenticated();

    void onAuthenticationError(String message);
}
