/*
 * Callback interface whose onAction receives a NetRequest and may throw any exception.
 */
package co.kr.braterex.youfirsttab.module.net;

public interface ActionCallback {
	void onAction(NetRequest request) throws Exception;
}
