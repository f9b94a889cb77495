/*
 * Keeps a map from string keys to lists of NetEventListener and passes each posted value to every
 * listener registered under its key. Listeners join with subscribe and leave with unsubscribe,
 * which drops a key once its list is empty, and clear removes all keys. The map is wrapped by
 * Collections.synchronizedMap, and list changes and delivery loops lock on that same map, so a
 * post holds off subscribers until every listener has returned. The shared instance is the one
 * held by the application object.
 */
package co.kr.braterex.youfirsttab.module.net;

import co.kr.braterex.youfirsttab.KBApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.StringDecoder;
import co.kr.braterex.youfirsttab.module.certification.StatSheet;

public class EventBus2 {

    public static final int EVENT_KIND_ZERO = 0;
    public static final int EVENT_KIND_FOUR = 4;
    public static final int EVENT_KIND_FIVE = 5;
    public static final int EVENT_KIND_SEVEN = 7;
    public static final int EVENT_KIND_EIGHT = 8;
    public static final int EVENT_KIND_NINE = 9;
    public static final int EVENT_KIND_TEN = 10;
    public static final String EVENT_KEY_1 = StringDecoder.decode("");
    public static final String EVENT_KEY_2 = StatSheet.xorText("");
    public static final String EVENT_KEY_3 = StringDecoder.decode("");
    public static final String EVENT_KEY_4 = StatSheet.xorText("");
    public static final String EVENT_KEY_5 = StringDecoder.decode("");
    public static final String EVENT_KEY_6 = StatSheet.xorText("");
    public static final String EVENT_KEY_7 = StringDecoder.decode("");
    public static final String EVENT_KEY_8 = StatSheet.xorText("");
    public static final String EVENT_KEY_9 = StringDecoder.decode("");
    public static final String EVENT_KEY_10 = StatSheet.xorText("");
    public static final String EVENT_KEY_11 = StringDecoder.decode("");
    public static final String EVENT_KEY_12 = StatSheet.xorText("");

    /**
     * Created by the constructor through initListeners; a key is present only while its list holds
     * at least one listener.
     */
    private Map<String, List<NetEventListener>> listeners; // String key, List<NetEventListener>

    public EventBus2() {
        initListeners();
    }

    /**
     * Calls onEvent on each listener for the key, in subscription order, on the caller's thread,
     * and ignores a key with no listeners. Listeners must not subscribe or unsubscribe on the same
     * key from inside onEvent, because the ArrayList iterator then throws
     * ConcurrentModificationException.
     */
    public void post(String key, Object value) {
        List<NetEventListener> targetList = this.listeners.get(key);
        if (targetList == null) {
            return;
        }

        synchronized (EventBus2.this.listeners) {
            for (NetEventListener neonEventListener : targetList) {
                neonEventListener.onEvent(key, value);
            }
        }
    }

    /**
     * Adding the same listener twice keeps both entries, so it is then notified twice for each
     * post.
     */
    public void subscribe(String key, NetEventListener listener) {
        List<NetEventListener> eventListeners = this.listeners.get(key);
        synchronized (EventBus2.this.listeners) {
            if (eventListeners == null) {
                eventListeners = new ArrayList<>();
                listeners.put(key, eventListeners);
            }
            eventListeners.add(listener);
        }
    }

    private void initListeners() {
        listeners = Collections.synchronizedMap(new HashMap<>());
    }

    /**
     * Removes only the first entry equal to obj, so a listener subscribed twice needs two calls;
     * the key is removed once its list becomes empty.
     */
    public void unsubscribe(Object obj, String key) {
        List<NetEventListener> targetList = this.listeners.get(key);
        if (targetList == null) {
            return;
        }

        synchronized (EventBus2.this.listeners) {
            targetList.remove(obj);
            if (targetList.isEmpty()) {
                this.listeners.remove(key);
            }
        }
    }

    public void clear() {
        synchronized (EventBus2.this.listeners) {
            this.listeners.clear();
        }
    }

    public static EventBus2 getInstance() {
        return KBApplication.getInstance().getEventBus();
    }
}
