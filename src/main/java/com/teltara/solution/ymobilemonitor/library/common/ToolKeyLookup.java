package com.teltara.solution.ymobilemonitor.library.common;

import android.content.Context;
import android.provider.Settings;

/**
 * 단말 식별 키 (ANDROID_ID)
 */
public class ToolKeyLookup {
	public static String getKey(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
