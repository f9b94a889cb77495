/*
 * On every touch, posts a HideKeyboardTask to the front of the layout handler's queue so it runs
 * before other pending messages, and returns false so the view still handles the touch.
 */
package com.melvivio.nfilter;

import android.view.MotionEvent;
import android.view.View;

public class SecureInputTouchListener implements View.OnTouchListener {

    public final SecureInputLayout2 inputLayout;

    public SecureInputTouchListener(SecureInputLayout2 inputLayout) {
        this.inputLayout = inputLayout;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        SecureInputLayout2.getHandler(inputLayout).postAtFrontOfQueue(new HideKeyboardTask(this, v));
        return false;
    }
}
