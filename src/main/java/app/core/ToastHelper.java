/*
 * Shows short toasts and exposes the helper instance held by the application object. The
 * constructor stores a context, but showToast always builds its toast from the application object,
 * so messages are not tied to any activity. A static XOR decoder is included, working like the one
 * in RunnableWithParam but with keys 19 and 30.
 */
package app.core;

import android.content.Context;
import android.widget.Toast;

import co.kr.braterex.youfirsttab.KBApplication;

public class ToastHelper {
	public static final boolean	flagB	= false;
	public static final int		durationShort	= Toast.LENGTH_SHORT;
	public static final int		durationLong	= Toast.LENGTH_LONG;
	public static final boolean	flagC	= false;
	public static final boolean	flagD	= false;
	public static final boolean	flagE	= false;
	public static final boolean	flagF	= false;
	public static final boolean	flagG	= false;
	public static final boolean	flagH	= false;
	public static final boolean	flagLowerB	= false;
	public static final boolean	flagJ	= false;
	public Context context_;
	public Toast toast_ = null;

	public ToastHelper(Context context)
	{
		context_ = context;
		init();
	}

	private void init() {
	}

	/**
	 * Returns whatever helper the application object holds; this method never constructs one.
	 */
	public static ToastHelper getInstance(){
		return KBApplication.getInstance().getToastHelper();
	}

	public void showToast(CharSequence msg) {
		Toast.makeText(KBApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Walks backward from the last character, alternating XOR with 19 and XOR with 30.
	 */
	public static String decodeXor(String payload) {
		int key1 = 19;
		int key2 = 30;
		int length = payload.length();
		char[] buffer = new char[length];
		while (--length >= 0) {
			char current = payload.charAt(length);
			buffer[length] = (char) (current ^ key1);
			length--;
			if (length < 0) {
				break;
			}
			current = payload.charAt(length);
			buffer[length] = (char) (current ^ key2);
		}
		return new String(buffer);
	}

	public static String decode(String text) { return decodeXor(text); }
}
