/*
 * On long press, removes any pending message 0 from the keypad view's handler and sends one fresh
 * message; returning true consumes the press so no click follows.
 */
package com.melvivio.nfilter;

import android.view.View;

public class SecureKeypadLongClickListener implements View.OnLongClickListener {

    public final SecureKeypadView keypadView;

    public SecureKeypadLongClickListener(SecureKeypadView keypadView) {
        this.keypadView = keypadView;
    }

    @Override
    public boolean onLongClick(View v) {
        keypadView.handler.removeMessages(0);
        keypadView.handler.sendEmptyMessage(0);
        return true;
    }
}
