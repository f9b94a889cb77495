/*
 * Runs once the delay set by TimerManager has elapsed. It first clears the timer state, then asks
 * NetConnectionManager to reconnect only when its state is not CONNECTED.
 */
package co.kr.braterex.youfirsttab.manager.config;

import co.kr.braterex.youfirsttab.module.net.NetConnectionManager;

import app.net.FWNetState;

class ReconnectRunnable implements Runnable {

    final NetworkCheckTask task;

    ReconnectRunnable(NetworkCheckTask task) {
        this.task = task;
    }

    @Override
    public void run() {

        // Cancelling first drops the finished Timer, so a later scheduleTask starts fresh.
        TimerManager.cancelTask();

        NetConnectionManager ncm = NetConnectionManager.getInstance();

        if (ncm.getState() != FWNetState.CONNECTED) {
            ncm.ensureConnected();
        }

    }
}
