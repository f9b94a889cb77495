/*
 * Process-wide singleton broadcast receiver that tracks whether a headset is plugged in. It reads
 * an integer state extra from a single broadcast action. getInstance creates it with a context,
 * and register and unregister attach it to that context and detach it. The enabled flag is only
 * stored here for callers and does not affect what the receiver records.
 */
package com.melvivio.nfilter.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.melvivio.nfilter.IntentStrings;
import com.melvivio.nfilter.StringDecoder;

public class HeadSetIntentReceiver extends BroadcastReceiver {
	private static HeadSetIntentReceiver instance = null;
	private Context appContext;
	private boolean isEnabled = false;
	private boolean isPlugged = false;

	public void setEnabled(boolean isEnabled) {
		this.isEnabled = isEnabled;
	}

	/**
	 * Only the first call's context is kept. Later calls return the same instance and ignore their
	 * argument until unregister clears it.
	 */
	public static synchronized HeadSetIntentReceiver getInstance(Context appContext) {
		if (instance == null)
			instance = new HeadSetIntentReceiver(appContext);
		return instance;
	}

	/**
	 * Any error from unregisterReceiver, such as the receiver never having been registered, is
	 * ignored. Clearing instance and appContext means the next getInstance builds a new receiver,
	 * while this one cannot register again.
	 */
	public void unregister() {
		try {
			if (this.appContext != null)
				this.appContext.unregisterReceiver(this);
		} catch (Exception e) {
		}
		this.isPlugged = false;

		instance = null;
		
		this.appContext = null;
	}
	
	private HeadSetIntentReceiver() {

	}
	
	private HeadSetIntentReceiver(Context appContext) {
		this.appContext = appContext;
	}

	public boolean isEnabled() {
		return this.isEnabled;
	}

	public boolean isPlugged() {
		return this.isPlugged;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(IntentStrings.decode(""))) {
			int state = intent.getIntExtra(StringDecoder.decode(""), -1);
			// State 0 clears the plugged flag and 1 sets it. Any other value, including the -1
			// default for a missing extra, leaves the flag unchanged.
			switch (state) {
			case 0:
				this.isPlugged = false;
				break;
			case 1:	
				this.isPlugged = true;
				break;
			}
		}
	}
	
	/**
	 * Needs appContext, so it must be called on an instance from getInstance that has not yet been
	 * unregistered.
	 */
	public void register() {
		IntentFilter intentFilter = new IntentFilter(IntentStrings.decode(""));
		this.appContext.registerReceiver(this, intentFilter);
	}
}
