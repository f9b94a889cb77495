/*
 * Callback that processes a NetRequest and may throw any exception to its caller.
 */
package co.kr.braterex.youfirsttab.module.net;

public interface ThrowingCallback {

  void handle(NetRequest r) throws Exception;
}
