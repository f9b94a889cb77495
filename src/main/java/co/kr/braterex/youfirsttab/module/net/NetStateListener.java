/*
 * State listener that stores each new connection state on the NetConnectionManager and, on
 * DISCONNECTED, tears the connection down and picks a recovery. A stopped app, or a missing or
 * finishing current activity, gets no recovery. With no network, a reconnect dialog is posted to
 * the main thread. Otherwise the manager reconnects by itself until the retry count passes its
 * limit, and then the user is asked.
 */
package co.kr.braterex.youfirsttab.module.net;

import app.net.FWNetState;
import app.net.NetworkUtil;
import app.net.StateListener;
import co.kr.braterex.youfirsttab.KBApplication;
import co.kr.braterex.youfirsttab.module.Login.LoginManager;
import co.kr.braterex.youfirsttab.module.certification.ItemHolder;
import co.kr.braterex.youfirsttab.presentation.trade.stock.MarketTimeEventObject;
import co.kr.braterex.youfirsttab.util2.MainHandler;
import co.kr.braterex.youfirsttab.util2.Tracker;

class NetStateListener implements StateListener {

	final NetConnectionManager manager;

	@Override
	public void onStateChanged(FWNetState state) {
		this.manager.state = state;
		switch (state) {
			case DISCONNECTED:
				this.manager.disconnect();
				// This is recorded before the app-status check, so it happens even when the app is
				// stopped.
				Tracker.recordScreen(ItemHolder.decode(""), MarketTimeEventObject.decodeString(""));
				if (KBApplication.getInstance().getAppStatus() == KBApplication.AppStatus.STOPPED) {

					return;
				}

				if (!NetworkUtil.isNetworkConnected()) {
					MainHandler.getMainHandler().post(new ReconnectRunnable(this));
				} else {

					if (KBApplication.getInstance().getCurrentActivity() == null) {

						return;
					}

					if (!KBApplication.getInstance().getCurrentActivity().isFinishing()) {
						// After more than three automatic retries, ask the user instead
						if (this.manager.reconnectCount > 3) {
							// The count is reset so that later disconnects again get four
							// automatic retries (counts 0 to 3) before this dialog returns.
							this.manager.reconnectCount = 0;

							LoginManager.getInstance().setSessionExpired(true);

							this.manager.showDialog(ItemHolder.decode(""), new RetryCancelListener(this));
							return;
						}

						NetStateListener val = this;
						val.manager.reconnectCount = 1 + val.manager.reconnectCount;

						val = this;
						val.manager.connect(val.manager.callback, false);
						return;
					}
				}
				break;
		}
	}

	NetStateListener(NetConnectionManager manager) {
		this.manager = manager;
	}
}
