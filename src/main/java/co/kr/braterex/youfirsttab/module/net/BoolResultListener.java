/*
 * Callback that receives a single true or false outcome.
 */
package co.kr.braterex.youfirsttab.module.net;

public interface BoolResultListener {

  void onResult(boolean result);
}
