package co.kr.braterex.youfirsttab.module.net;

/**
 * Result of a connection attempt.
 */
public interface ConnectionCallback {
    void onResult(boolean status);
}
