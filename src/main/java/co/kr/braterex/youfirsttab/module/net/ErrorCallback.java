/*
 * Event listener that routes every onEvent key and value straight to onError.
 */
package co.kr.braterex.youfirsttab.module.net;

public interface ErrorCallback extends NetEventListener {
	void onError(String error, Object obj);

	@Override
	default void onEvent(String key, Object value) { onError(key, value); }
}
