/*
 * Runnable that reconnects the NetStateListener2's connection with that connection's own stored
 * callback, passing true as the second connect argument.
 */
package co.kr.braterex.youfirsttab.module.net;

class AutoRetryRunnable implements Runnable {
	final NetStateListener2 listener;

	@Override
	public void run() {
		this.listener.connection.connect(this.listener.connection.callback, true);
	}

	AutoRetryRunnable(NetStateListener2 listener) {
		this.listener = listener;
	}
}
