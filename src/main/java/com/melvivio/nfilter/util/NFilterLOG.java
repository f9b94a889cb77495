/*
 * Info-level logging helper that writes only while the static debug flag is true. Each overload
 * builds a single message from the name, the value and fixed decoded separators.
 */
package com.melvivio.nfilter.util;

import android.util.Log;

import com.melvivio.nfilter.CryptoStrings;
import com.melvivio.nfilter.StringDecoder;

public class NFilterLOG {
	/**
	 * Public and mutable, so any caller can switch logging on or off at runtime.
	 */
	public static boolean debug = false;

	public static void i(Class<?> clazz, String name, String value) {
		if (NFilterLOG.debug)
			Log.i(CryptoStrings.decode(""), clazz.getSimpleName() + StringDecoder.decode("") + name + CryptoStrings.decode("") + value);
	}

	public static void i(String name, String value) {
		if (NFilterLOG.debug)
			Log.i(StringDecoder.decode(""), CryptoStrings.decode("")+ name + StringDecoder.decode("") + value);
	}
	
}
