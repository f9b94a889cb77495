/*
 * Timer task that runs only while the request's timerScheduled flag is still set. It drops the
 * request from NetworkSession, answers it with a null TIMEOUT response, and then clears the flag.
 */
package co.kr.braterex.youfirsttab.module.net;

import app.net.FWNetError;

import java.util.TimerTask;

class ConnectTimeoutTask extends TimerTask {

	final NetRequest request;

	@Override
	public void run() {
		if (this.request.timerScheduled) {
			NetworkSession.getInstance().removeRequest(this.request);
			this.request.onResponse(null, FWNetError.TIMEOUT, 'D');
			this.request.timerScheduled = false;
		}
	}

	ConnectTimeoutTask(NetRequest request) {
		this.request = request;
	}
}
