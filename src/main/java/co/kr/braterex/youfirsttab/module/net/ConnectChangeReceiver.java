/*
 * Broadcast receiver that reconnects the shared NetConnectionManager only when three things hold:
 * the intent carries the one action matched here, the device reports an active network, and the
 * manager's state is DISCONNECTED. In every other case it does nothing.
 */
package co.kr.braterex.youfirsttab.module.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.net.FWNetState;
import co.kr.braterex.youfirsttab.module.certification.FormRecord;
import wings.codec.DateUtil;

public class ConnectChangeReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals(DateUtil.xorString(""))) {
			ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(FormRecord.decode(""));
			NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
			// With no active network there is nothing to reconnect over, so this broadcast is
			// ignored and a later one must trigger the retry.
			if (activeNetInfo == null) {
				return;
			}

			if (NetConnectionManager.getInstance().getState() == FWNetState.DISCONNECTED) {
				NetConnectionManager.getInstance().reconnect(false);
			}
		}
	}
}
