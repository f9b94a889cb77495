/*
 * Listens for a broadcast and, when its action matches, logs the intent's data string and packs it
 * into a Bundle with an integer code and two string entries. The Bundle then goes to the
 * registered ServiceCallback, and nothing is forwarded when no callback has been set.
 */
package net.melvivio.droidx3.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import net.melvivio.droidx3.common.DXLog;
import net.melvivio.droidx3.common.Util;
import net.melvivio.droidx3.engine.ScanResult;
import net.melvivio.droidx3.moduleinterface.ServiceCallbackController;

public class PackageInstallReceiver extends BroadcastReceiver {

	private final String logTag;

	public PackageInstallReceiver() {
		this.logTag = "";
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(ScanResult.decodeString("")))  {
			DXLog.LOGD(this.logTag, Util.decodeString("") + intent.getDataString());
			Bundle bundle = new Bundle();
			// 64 is the integer code this receiver puts in the Bundle; the SD card receiver puts
			// 65 under its own key.
			bundle.putInt(ScanResult.decodeString(""),   64);
			bundle.putString(Util.decodeString(""), intent.getDataString());
			bundle.putString(ScanResult.decodeString(""), Util.decodeString(""));
			if(ServiceCallbackController.getServiceCallback() != null) {
				ServiceCallbackController.getServiceCallback().onPackageInstallReceiverOnReceive(context, bundle);
			}
		}
	}
}
