/*
 * Timer task that, when it fires, posts a ReconnectRunnable to the handler from
 * MainHandler.getMainHandler(), so the reconnect check runs there and not on the Timer thread.
 */
package co.kr.braterex.youfirsttab.manager.config;

import co.kr.braterex.youfirsttab.util2.MainHandler;

import java.util.TimerTask;

class NetworkCheckTask extends TimerTask {
    @Override
    public void run() {
        MainHandler.getMainHandler().post(new ReconnectRunnable(this));
    }
}
