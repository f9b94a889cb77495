/*
 * Callback with a single method reporting whether an operation succeeded.
 */
package co.kr.braterex.youfirsttab.protocol.header;

public interface ResultCallback {
	public void onResult(boolean success);
}
