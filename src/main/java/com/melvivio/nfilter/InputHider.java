/*
 * Hides the soft keyboard for one view when run. It looks up the input method service through the
 * activity of the owning touch listener's layout.
 */
package com.melvivio.nfilter;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class InputHider implements Runnable {
	
	public final SecureInputTouchListener owner;
	public final View view;

	@Override
	public void run() {
		InputMethodManager inputManager =(InputMethodManager)SecureInputLayout2.getActivity(owner.inputLayout).getSystemService(SecureInputLayout.decodeString(""));	//Get the Input manager

		// Flag 2 is InputMethodManager.HIDE_NOT_ALWAYS, so a keyboard shown with SHOW_FORCED stays
		// open.
		inputManager.hideSoftInputFromWindow(view.getWindowToken(), 2);			//hide soft keyboard

	}

	public InputHider(SecureInputTouchListener eUtils, View eInputSpace) {
		owner = eUtils;
		view = eInputSpace;
	}
}
