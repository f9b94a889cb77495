/*
 * Runnable that hides the soft keyboard for the window holding anchorView. It gets the
 * InputMethodManager service by a decoded name through the activity of the owner's inputLayout.
 */
package com.melvivio.nfilter;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class HideKeyboardTask implements Runnable {
    public final SecureInputTouchListener owner;
    public final View anchorView;

    public HideKeyboardTask(SecureInputTouchListener inputTouchListener, View view) {
        this.owner = inputTouchListener;
        this.anchorView = view;
    }

    @Override
    public void run() {
        ((InputMethodManager) SecureInputLayout2.getActivity(this.owner.inputLayout).getSystemService(IntentStrings.decode(""))).hideSoftInputFromWindow(this.anchorView.getWindowToken(), 2);
    }
}
