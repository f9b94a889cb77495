/*
 * Runnable that hides the soft keyboard for the window of SecureInputLayout2's inputField, using
 * the HIDE_NOT_ALWAYS flag value 2.
 */
package com.melvivio.nfilter;

import android.view.inputmethod.InputMethodManager;

public class HideKeyboardTask3 implements Runnable {
    public final SecureInputLayout2 owner;

    public HideKeyboardTask3(SecureInputLayout2 secureInputLayout2) {
        this.owner = secureInputLayout2;
    }

    @Override
    public void run() {
        ((InputMethodManager) SecureInputLayout2.getActivity(this.owner).getSystemService(ResourceStrings.decode(""))).hideSoftInputFromWindow(this.owner.inputField.getWindowToken(), 2);
    }
}
