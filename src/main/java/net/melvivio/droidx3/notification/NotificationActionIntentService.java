package net.melvivio.droidx3.notification;

import android.app.IntentService;
import android.content.Intent;

import net.melvivio.droidx3.common.DXLog;

// target of the delete / confirm actions of the real-time detection notification
public class NotificationActionIntentService extends IntentService {

    public NotificationActionIntentService() {
        super("NotificationActionIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            DXLog.LOGD("NotificationActionIntentService", intent.getAction());
        }
    }
}
