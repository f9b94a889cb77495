package net.melvivio.droidx3.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import net.melvivio.droidx3.common.DXLog;

// receiver of the parent-check alarm (the service and ActivityNotificationServiceInfo only cancel it)
public class LibraryParentCheckReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        DXLog.LOGD("LibraryParentCheckReceiver", intent.getAction());
    }
}
