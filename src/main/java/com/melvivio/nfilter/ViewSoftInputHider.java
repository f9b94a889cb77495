/*
 * Hides the soft keyboard for a given view when run. It gets the input method service from the
 * activity of the owning listener's layout.
 */
package com.melvivio.nfilter;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class ViewSoftInputHider implements Runnable {
	
	public final PostingTouchListener owner;
	public final View view;

	@Override
	public void run() {
		InputMethodManager inputManager = (InputMethodManager)SecureInputLayout.getActivity(owner.layout).getSystemService(CryptoStrings.decodeString(""));
		// Flag 2 is HIDE_NOT_ALWAYS, so a keyboard shown with SHOW_FORCED stays open.
		inputManager.hideSoftInputFromWindow(view.getWindowToken(), 2);			//hide soft keyboard
	}
	
	public ViewSoftInputHider(PostingTouchListener eUtils, View eKeyboardHiderView) {
		owner = eUtils;
		view = eKeyboardHiderView;
	}

}
