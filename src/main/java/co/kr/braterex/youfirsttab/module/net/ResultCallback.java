/*
 * Callback that receives a single boolean status through onResult.
 */
package co.kr.braterex.youfirsttab.module.net;

public interface ResultCallback {
	void onResult(boolean status);
}
