/*
 * Completion callback for NetworkSession.connect. It stops the pending timeout first. On success
 * it sends the session request through SessionProxy.connect, and on failure it asks
 * NetConnectionManager to make sure a connection exists.
 */
package co.kr.braterex.youfirsttab.protocol.proxy;

import co.kr.braterex.youfirsttab.manager.config.TimerManager;
import co.kr.braterex.youfirsttab.module.net.NetConnectionManager;
import co.kr.braterex.youfirsttab.module.net.ResultCallback;

class ConnectionListener implements ResultCallback {
    ConnectionListener() {
    }

    @Override // co.kr.braterex.youfirsttab.module.net.ResultCallback
    public void onResult(boolean success) {
        TimerManager.cancelTask();
        if (success) {
            SessionProxy.connect();
        } else {
            NetConnectionManager.getInstance().ensureConnected();
        }
    }
}
