/*
 * On ACTION_UP (1), cancels the pending message 0 on the owner's handler, the message that the
 * long-press listeners send. Returning false lets the view still handle the touch.
 */
package com.melvivio.nfilter;

import android.view.MotionEvent;
import android.view.View;

public class TouchListener implements View.OnTouchListener {
    public final KeypadLayout owner;

    public TouchListener(KeypadLayout serialKeypad) {
        this.owner = serialKeypad;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == 1) {
            this.owner.handler.removeMessages(0);
        }
        return false;
    }
}
