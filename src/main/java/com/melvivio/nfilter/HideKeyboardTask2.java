/*
 * Runnable that hides the soft keyboard for the window of the owner's inputField. It passes flag
 * 2, which is InputMethodManager.HIDE_NOT_ALWAYS.
 */
package com.melvivio.nfilter;

import android.view.inputmethod.InputMethodManager;

import com.melvivio.nfilter.util.SecurityHelper;

public class HideKeyboardTask2 implements Runnable {
    public final SecureInputLayout owner;

    public HideKeyboardTask2(SecureInputLayout secureInputLayout) {
        this.owner = secureInputLayout;
    }

    @Override
    public void run() {
        ((InputMethodManager) SecureInputLayout.getActivity(this.owner).getSystemService(SecurityHelper.decodeString(""))).hideSoftInputFromWindow(this.owner.inputField.getWindowToken(), 2);
    }
}
