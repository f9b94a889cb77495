/*
 * Callback contract for reporting a result with an extra map, sending a Bundle broadcast, and a
 * status flag.
 */
package net.melvivio.d3o.library;

import android.content.Context;
import android.os.Bundle;

import java.util.Map;

public interface ServiceCallback2 {

    void onResult(int status, int result, Map extra);
    void sendBroadcast(Context context, Bundle data);
    void onStatus(boolean status, int type);

}
