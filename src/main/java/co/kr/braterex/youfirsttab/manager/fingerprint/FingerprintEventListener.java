package co.kr.braterex.youfirsttab.manager.fingerprint;

/** The events of the fingerprint dialog: the data the fingerprint opened, an error text, the dialog closed. */
public interface FingerprintEventListener {
    void onBytesEvent(byte[] bytes);

    void onTextEvent(String message);

    void onComplete();
}
