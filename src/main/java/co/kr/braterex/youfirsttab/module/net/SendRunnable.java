/*
 * Runnable that carries a request list, a key and a NetRequest to the session's
 * eventListener.onData, so that call can be posted and run later.
 */
package co.kr.braterex.youfirsttab.module.net;

import java.util.List;

class SendRunnable implements Runnable {
	final NetworkSession session;
	final List requests;
	final String key;
	final NetRequest request;

	@Override
	public void run() {
		this.session.eventListener.onData(this.requests, this.key, this.request);
	}

	SendRunnable(NetworkSession session, List requests, String key, NetRequest request) {
		this.session = session;
		this.requests = requests;
		this.key = key;
		this.request = request;
	}
}
