/*
 * Hides the soft keyboard for the layout's input field, getting the input method service through
 * the layout's activity; flag 2 is InputMethodManager.HIDE_NOT_ALWAYS.
 */
package com.melvivio.nfilter;

import android.view.inputmethod.InputMethodManager;

public class HideKeyboardTask4 implements Runnable {

    public final SecureInputLayout inputLayout;

    public HideKeyboardTask4(SecureInputLayout inputLayout) {
        this.inputLayout = inputLayout;
    }

    @Override
    public void run() {
        ((InputMethodManager) SecureInputLayout.getActivity(this.inputLayout).getSystemService(CryptoStrings.getString("")))
                .hideSoftInputFromWindow(inputLayout.inputField.getWindowToken(), 2);
    }
}
