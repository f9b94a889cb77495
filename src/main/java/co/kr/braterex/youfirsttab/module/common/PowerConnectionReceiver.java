/*
 * Reapplies KeepScreenOn to whichever activity KBApplication reports as current, for any broadcast
 * this receiver gets; the intent's action and extras are not read.
 */
package co.kr.braterex.youfirsttab.module.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import co.kr.braterex.youfirsttab.KBApplication;
import co.kr.braterex.youfirsttab.util2.KeepScreenOn;

public class PowerConnectionReceiver extends BroadcastReceiver {

    @Override public void onReceive(Context context, Intent intent) {
       KeepScreenOn.applyToActivity(KBApplication.getInstance().getCurrentActivity());
    }
 }
