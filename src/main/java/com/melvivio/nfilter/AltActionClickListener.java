/*
 * Forwards a click on its view to the keypad view it was built with, passing a fixed code through
 * that keypad's static listener notification.
 */
package com.melvivio.nfilter;

import android.view.View;

public class AltActionClickListener implements View.OnClickListener {

    public final SecureKeypadView actionHandler;

    public AltActionClickListener(SecureKeypadView actionHandler) {
        this.actionHandler = actionHandler;
    }

    @Override
    public void onClick(View v) {
        SecureKeypadView.notifyListenersStatic(actionHandler, -5743565934200411539L);
    }
}
