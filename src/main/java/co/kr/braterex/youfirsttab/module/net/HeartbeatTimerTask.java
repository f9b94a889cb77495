/*
 * Timer task that runs only while the request's timeoutScheduled flag is set. It unregisters the
 * request as pending, reports true to its headerCallback and clears the flag.
 */
package co.kr.braterex.youfirsttab.module.net;

import java.util.TimerTask;

class HeartbeatTimerTask extends TimerTask {

	final NetRequest request;

	@Override
	public void run() {
		if (this.request.timeoutScheduled) {
			NetworkSession.getInstance().unregisterPending(this.request);
			this.request.headerCallback.onResult(true);
			this.request.timeoutScheduled = false;
		}
	}

	HeartbeatTimerTask(NetRequest request) {
		this.request = request;
	}
}
