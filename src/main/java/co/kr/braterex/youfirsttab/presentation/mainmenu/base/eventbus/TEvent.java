/*
 * Event posted on EventBus's default bus: the type string travels as the inherited message and an
 * optional payload rides in data.
 */
package co.kr.braterex.youfirsttab.presentation.mainmenu.base.eventbus;

import org.greenrobot.eventbus.EventBus;

public class TEvent extends AbsEvent {

    /**
     * Null when built with the one-argument constructor or posted through postEvent.
     */
    private Object data;

    public Object getData() {
        return data;
    }

    public TEvent(String eventType) {
        super(eventType);
    }

    public TEvent(String eventType, Object data) {
        super(eventType);
        this.data = data;
    }

    /**
     * Builds the event and hands it to EventBus.getDefault(); data stays null.
     */
    public static void postEvent(String eventType) {
        TEvent event = new TEvent(eventType, null);
        EventBus.getDefault().post(event);
    }

    public static void postEventWithData(String eventType, Object data) {
        TEvent event = new TEvent(eventType, data);
        EventBus.getDefault().post(event);
    }
}
