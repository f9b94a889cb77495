/*
 * Runnable that, when run, hands its stored listener list, key and request to the owning session's
 * eventListener.onData, so that delivery can be posted to another thread.
 */
package co.kr.braterex.youfirsttab.module.net;

import java.util.List;

class ListenerNotifier implements Runnable {
    final NetworkSession owner;
    final List listeners;
    final String key;
    final NetRequest request;

     ListenerNotifier(NetworkSession owner, List listeners, String key, NetRequest request) {
        this.owner = owner;
        this.listeners = listeners;
        this.key = key;
        this.request = request;
    }

    @Override
    public void run() {
        this.owner.eventListener.onData(listeners, key, request);
    }
}
