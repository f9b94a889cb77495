/*
 * Holds fifteen HOME_KEY and fourteen CALLBACK_KEY string constants, each computed once at class
 * load by HomeTheme.decodeString or RunnableWithParam.decodeXor respectively. The pairs are
 * numbered from 1 to 15, and HOME_KEY_15 has no matching CALLBACK_KEY.
 */
package co.kr.braterex.youfirsttab.util2;

import co.kr.braterex.youfirsttab.protocol.home.HomeTheme;

import app.core.RunnableWithParam;

public class PrefKeys {

	/**
	 * All fields are set in static initialization, so the first access to any of them runs all
	 * twenty-nine decoder calls, and an exception in either helper surfaces as a class
	 * initialization error.
	 */
	public static final String HOME_KEY_1 = HomeTheme.decodeString("");
	/**
	 * Callback keys come from a different decoder than home keys, so matching numbers do not imply
	 * matching decoding.
	 */
	public static final String CALLBACK_KEY_1 = RunnableWithParam.decodeXor("");
	public static final String HOME_KEY_2 = HomeTheme.decodeString("");
	public static final String CALLBACK_KEY_2 = RunnableWithParam.decodeXor("");
	public static final String HOME_KEY_3 = HomeTheme.decodeString("");
	public static final String CALLBACK_KEY_3 = RunnableWithParam.decodeXor("");
	public static final String HOME_KEY_4 = HomeTheme.decodeString("");
	public static final String CALLBACK_KEY_4 = RunnableWithParam.decodeXor("");
	public static final String HOME_KEY_5 = HomeTheme.decodeString("");
	public static final String CALLBACK_KEY_5 = RunnableWithParam.decodeXor("");
	public static final String HOME_KEY_6 = HomeTheme.decodeString("");
	public static final String CALLBACK_KEY_6 = RunnableWithParam.decodeXor("");
	public static final String HOME_KEY_7 = HomeTheme.decodeString("");
	public static final String CALLBACK_KEY_7 = RunnableWithParam.decodeXor("");
	public static final String HOME_KEY_8 = HomeTheme.decodeString("");
	public static final String CALLBACK_KEY_8 = RunnableWithParam.decodeXor("");
	public static final String HOME_KEY_9 = HomeTheme.decodeString("");
	public static final String CALLBACK_KEY_9 = RunnableWithParam.decodeXor("");
	public static final String HOME_KEY_10 = HomeTheme.decodeString("");
	public static final String CALLBACK_KEY_10 = RunnableWithParam.decodeXor("");
	public static final String HOME_KEY_11 = HomeTheme.decodeString("");
	public static final String CALLBACK_KEY_11 = RunnableWithParam.decodeXor("");
	public static final String HOME_KEY_12 = HomeTheme.decodeString("");
	public static final String CALLBACK_KEY_12 = RunnableWithParam.decodeXor("");
	public static final String HOME_KEY_13 = HomeTheme.decodeString("");
	public static final String CALLBACK_KEY_13 = RunnableWithParam.decodeXor("");
	public static final String HOME_KEY_14 = HomeTheme.decodeString("");
	public static final String CALLBACK_KEY_14 = RunnableWithParam.decodeXor("");
	/**
	 * Final entry; no CALLBACK_KEY_15 exists, so code pairing keys by number must stop at 14 for
	 * callbacks.
	 */
	public static final String HOME_KEY_15 = HomeTheme.decodeString("");

}
