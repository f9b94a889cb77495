package co.kr.braterex.youfirsttab.manager.fingerprint;

/** The result of asking for the fingerprint before a request: an error text, or the fingerprint given. */
public interface FingerprintFailureListener {
    void onFailure(String message);

    void onTimeout();
}
