package co.kr.braterex.youfirsttab.manager.fingerprint;

/** The result of a signature made with a fingerprint-protected certificate: the signature, or an error text. */
public interface FingerprintDataListener {
    void onBytesResult(byte[] data);

    void onTextResult(String message);
}
