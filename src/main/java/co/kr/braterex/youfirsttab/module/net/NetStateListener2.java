/*
 * StateListener used for retry attempts. It stores each state in the manager, hands the parser on
 * to defaultListener once CONNECTED, and on DISCONNECTED chooses between a no-network alert, one
 * automatic retry and a final alert.
 */
package co.kr.braterex.youfirsttab.module.net;

import co.kr.braterex.youfirsttab.KBApplication;
import co.kr.braterex.youfirsttab.module.Login.LoginManager;
import co.kr.braterex.youfirsttab.presentation.favorite.elw.model.FavoriteELW;
import co.kr.braterex.youfirsttab.util2.MainHandler;
import co.kr.braterex.youfirsttab.util2.Tracker;
import co.kr.braterex.youfirsttab.manager.master.MarketEventType;

import app.net.FWNetState;
import app.net.NetworkUtil;
import app.net.StateListener;

class NetStateListener2 implements StateListener {
    final NetConnectionManager connection;

     NetStateListener2(NetConnectionManager connection) {
        this.connection = connection;
    }

    @Override
    public void onStateChanged(FWNetState state) {
        this.connection.state = state;

        switch (state) {
            case CONNECTED: {
                // From here on the parser reports to defaultListener, while the manager's
                // currentListener stays this object until the next connect.
                connection.task.setStateListener(connection.defaultListener);

                Tracker.recordScreen(NetConnectionManager.tag, FavoriteELW.xorUnmask(""));
                break;
            }

            case DISCONNECTED:
                // Nothing is done while the app status is ACTIVITY_CREATED.
                if (KBApplication.AppStatus.ACTIVITY_CREATED != KBApplication.getInstance().getAppStatus()) {
                    if (!NetworkUtil.isNetworkConnected()) {
                        this.connection.showDialog(MarketEventType.decode(""), new RetryClickListener(this));
                    } else {
                        // The reconnecting flag allows a single automatic retry: the first drop
                        // sets it and posts AutoRetryRunnable, and a second drop clears it and
                        // shows an alert with RetryOkListener.
                        if (!LoginManager.getInstance().isReconnecting()) {
                            LoginManager.getInstance().setReconnecting(true);
                            MainHandler.getMainHandler().post(new AutoRetryRunnable(this));
                        } else {
                            LoginManager.getInstance().setReconnecting(false);

                            this.connection.showDialog(FavoriteELW.xorUnmask(""), new RetryOkListener(this));
                        }
                    }
                }
                break;
        }
    }
}
