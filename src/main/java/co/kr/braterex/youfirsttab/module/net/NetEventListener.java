package co.kr.braterex.youfirsttab.module.net;

/**
 * Listener of the events posted on EventBus2 under a key.
 */
public interface NetEventListener {
    void onEvent(String key, Object value);
}
