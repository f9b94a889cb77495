/*
 * Handles a matching broadcast by dropping a fixed-length prefix from the intent's data URI,
 * logging what is left, and forwarding it in a Bundle with code 65. The registered ServiceCallback
 * also receives the stripped string as its own argument, and without a callback nothing is
 * forwarded.
 */
package net.melvivio.droidx3.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import net.melvivio.d3o.scan.PayloadDecryptor;
import net.melvivio.droidx3.common.DXLog;
import net.melvivio.droidx3.engine.ScanResult;
import net.melvivio.droidx3.moduleinterface.ServiceCallbackController;

public class SDCardMountedReceiver extends BroadcastReceiver {

	private final String logTag;

	public SDCardMountedReceiver() {
		this.logTag = "";
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(PayloadDecryptor.decodeString(""))) {
			String str = intent.getData().toString();
			// The prefix length is taken from the decoded string, so substring removes exactly
			// that many leading characters; a URI shorter than that makes substring throw.
			str = str.substring(ScanResult.decodeString("").length());
			if (str != null) {
				DXLog.LOGD(this.logTag, PayloadDecryptor.decodeString("") + str);
				Bundle bundle = new Bundle();
				bundle.putInt(ScanResult.decodeString(""), 65);
				bundle.putString(PayloadDecryptor.decodeString(""), str);
				bundle.putString(ScanResult.decodeString(""), PayloadDecryptor.decodeString(""));
				if(ServiceCallbackController.getServiceCallback() != null) {
					ServiceCallbackController.getServiceCallback().onSDCardMountedReceiverOnReceive(context, bundle, str);
				}

			}
		}
	}
}
