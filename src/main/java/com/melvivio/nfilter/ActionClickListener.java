/*
 * Forwards each click on its view to SecureKeypadView.notifyListenersStatic, passing the held
 * keypad view and a fixed long code.
 */
package com.melvivio.nfilter;

import android.view.View;

public class ActionClickListener implements View.OnClickListener {

    public final SecureKeypadView actionHandler;

    public ActionClickListener(SecureKeypadView actionHandler) {
        this.actionHandler = actionHandler;
    }

    @Override
    public void onClick(View v) {
        SecureKeypadView.notifyListenersStatic(actionHandler, 7265331176354107495L);
    }

}
