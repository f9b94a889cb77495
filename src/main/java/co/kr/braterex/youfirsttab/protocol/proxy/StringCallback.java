/*
 * Receives one text result, as delivered by CallbackRequestProxy.
 */
package co.kr.braterex.youfirsttab.protocol.proxy;

public interface StringCallback {
    void onResult(String result);
}
