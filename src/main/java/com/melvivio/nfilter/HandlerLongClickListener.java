/*
 * On long press, replaces any pending message 0 on the keypad view's handler with one fresh
 * message; returning true consumes the press so no click follows.
 */
package com.melvivio.nfilter;

import android.view.View;

public class HandlerLongClickListener implements View.OnLongClickListener {

    public final SecureKeypadView2 keypadView;

    public HandlerLongClickListener(SecureKeypadView2 keypadView) {
        this.keypadView = keypadView;
    }

    @Override
    public boolean onLongClick(View v) {

        keypadView.handler.removeMessages(0);
        keypadView.handler.sendEmptyMessage(0);
        return true;
    }
}
