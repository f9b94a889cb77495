/*
 * Sets or clears an activity window's keep-screen-on flag based on a LoginManager setting and on
 * whether the current battery broadcast reports charging; ActivityLifecycleTracker calls it on
 * each resume. It also carries its own two-key XOR decoder.
 */
package co.kr.braterex.youfirsttab.util2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.WindowManager;

import co.kr.braterex.youfirsttab.module.Login.LoginManager;
import co.kr.braterex.youfirsttab.presentation.trade.stock.MarketTimeEventObject;

import app.buffer.Formatter;

public class KeepScreenOn {

	public static void applyToActivity(Activity activity) {
		if ( null == activity ) {
			return;
		}
		// The flag is set only when both conditions hold; otherwise it is cleared so an earlier
		// setting does not linger.
		if ( LoginManager.getInstance().keepScreenOn && isCharging(activity.getBaseContext()) ) {
			setKeepScreenOn(activity);
			return;
		}
		clearKeepScreenOn(activity);
	}

	private static boolean isCharging(Context context) {
		IntentFilter intentFilter = new IntentFilter(Formatter.xorDecodeTwo(""));
		// Registering a null receiver returns the current sticky intent without subscribing to
		// updates.
		Intent batteryStatus = context.registerReceiver(null, intentFilter);
		int status = batteryStatus.getIntExtra(MarketTimeEventObject.decodeString(""), -1);
		// Only status values 1 and 2 count; a missing extra gives the default -1 and reads as not
		// charging.
		boolean isCharging = status == 1 ||
				status == 2;

		return isCharging;
	}

	private static void clearKeepScreenOn(Activity activity) {
		activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	private static void setKeepScreenOn(Activity activity) {
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	// Walks from the end, XOR-ing characters alternately with two keys
	public static String xorDecode(String encoded) {
		int length = encoded.length();
		char[] chars = new char[length];

		int index = length - 1;

		while (index >= 0) {
			char currentChar = encoded.charAt(index);
			int secondaryIndex = index - 1;
			// Keys alternate from the end, 89 on the last character and 63 on the one before it.
			chars[index] = (char) (currentChar ^ 89);

			if (secondaryIndex < 0) {
				break;
			}

			index = secondaryIndex - 1;
			chars[secondaryIndex] = (char) (encoded.charAt(secondaryIndex) ^ 63);
		}

		return new String(chars);
	}

}
