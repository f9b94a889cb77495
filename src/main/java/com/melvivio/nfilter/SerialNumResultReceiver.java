/*
 * Broadcast receiver that ends the NFilterSerialNum activity when an intent with one decoded
 * action arrives. It logs the intent flags and puts an int extra of 110 under a decoded key. It
 * then sets the intent as the activity's result with code 0, Activity.RESULT_CANCELED, and
 * finishes the activity. Intents with any other action, or with no action, are ignored.
 */
package com.melvivio.nfilter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.melvivio.nfilter.util.NFilterLOG;
import com.melvivio.nfilter.util.SecurityHelper;

public class SerialNumResultReceiver extends BroadcastReceiver {
    public final NFilterSerialNum activity;

    public SerialNumResultReceiver(NFilterSerialNum nFilterSerialNum) {
        this.activity = nFilterSerialNum;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action != null && action.equals(CryptoStrings.decode(""))) {
            int flags = intent.getFlags();
            NFilterLOG.i(SecurityHelper.decodeString(""), new StringBuilder().insert(0, CryptoStrings.decode("")).append(flags).toString());
            // Bits 1 and 2 are the read and write URI grant flags, and removeFlags is only used
            // from API 26.
            if ((flags & 1) == 0 && (flags & 2) == 0 && Build.VERSION.SDK_INT >= 26) {
                intent.removeFlags(1);
                intent.removeFlags(2);
            }
            intent.putExtra(SecurityHelper.decodeString(""), 110);
            this.activity.setResult(0, intent);
            NFilterLOG.i(CryptoStrings.decode(""), SecurityHelper.decodeString(""));
            this.activity.finish();
        }
    }
}
