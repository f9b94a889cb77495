/*
 * Receives a fingerprint outcome: a success flag, raw bytes on success, or error text.
 */
package co.kr.braterex.youfirsttab.module.Login;

public interface FingerprintCallback {
    void onResult(boolean success, byte[] data, String error);
}
