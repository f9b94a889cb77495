package com.melvivio.nfilter;

import android.view.inputmethod.InputMethodManager;

/*
 * Implementation of method for hiding soft keyboard
 */
public class SoftInputHider implements Runnable {
	public final SecureInputLayout owner;

	/*
	 * Close soft keyboard
	 */
	@Override
	public void run() {
		InputMethodManager inputManager = (InputMethodManager)SecureInputLayout.getActivity(owner).getSystemService(com.melvivio.nfilter.SecureSession.decode(""));
		inputManager.hideSoftInputFromWindow(owner.secondInputField.getWindowToken(), 2);			//hide soft keyboard
	}
	
	public SoftInputHider(final SecureInputLayout owner) {
		this.owner = owner;
	}
}
