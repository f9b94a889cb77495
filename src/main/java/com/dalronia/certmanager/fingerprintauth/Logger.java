/*
 * Shows each message as a long toast by default, or, after setUseToast(false), writes it to the
 * verbose log under the shared TAG.
 */
package com.dalronia.certmanager.fingerprintauth;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

class Logger {
	private Context context;
	private boolean useToast;

	Logger(Context context) {
		this.context = context;
		useToast = true;
	}

	void setUseToast(boolean use) {
		useToast = use;
	}

	void log(CharSequence message) {
		if(useToast) Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_LONG).show();
		else Log.v(FingerprintCertManager.TAG, message.toString());
	}
}
