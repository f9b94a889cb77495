/*
 * Runnable that reconnects the manager with its own stored callback, passing false.
 */
package co.kr.braterex.youfirsttab.module.net;

class RetryRunnable implements Runnable {

	final NetConnectionManager manager;

	@Override
	public void run() {
		this.manager.connect(this.manager.callback, false);
	}

	RetryRunnable(NetConnectionManager manager) {
		this.manager = manager;
	}
}
