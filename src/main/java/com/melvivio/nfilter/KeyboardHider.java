/*
 * Hides the soft keyboard for a touched view when run. TouchPostListener posts one to the front of
 * the layout's handler queue on each touch.
 */
package com.melvivio.nfilter;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardHider implements Runnable {
	
	public final TouchPostListener owner;
	public final View view;

	public KeyboardHider(final TouchPostListener owner, View inputSpace) {
		this.owner = owner;
		view = inputSpace;
	}

	@Override
	public void run() {
		InputMethodManager inputManager =(InputMethodManager)SecureInputLayout.getActivity(owner.owner).getSystemService(SecureInputLayout.decodeString(""));	//Get the Input manager
		// Flag 2 is HIDE_NOT_ALWAYS, so a keyboard shown with SHOW_FORCED is not closed.
		inputManager.hideSoftInputFromWindow(view.getWindowToken(), 2);			//hide soft keyboard
	}
}
