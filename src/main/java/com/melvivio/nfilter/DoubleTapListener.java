/*
 * Gesture callback for a KeypadLayout. A double tap and a confirmed single tap both apply the same
 * fixed state to the owner. setKeyPressed then records true for a double tap and false for a
 * single tap.
 */
package com.melvivio.nfilter;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class DoubleTapListener implements GestureDetector.OnDoubleTapListener {
    public final KeypadLayout owner;

    public DoubleTapListener(KeypadLayout keypadLayout) {
        this.owner = keypadLayout;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        KeypadLayout.applyState(this.owner, 854218771530054135L);
        KeypadLayout.setKeyPressed(this.owner, true);
        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        // Returning false leaves events inside the double-tap gesture to other handlers.
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        KeypadLayout.applyState(this.owner, 854218771530054135L);
        KeypadLayout.setKeyPressed(this.owner, false);
        return false;
    }
}
