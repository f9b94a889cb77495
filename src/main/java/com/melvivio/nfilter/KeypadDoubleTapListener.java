package com.melvivio.nfilter;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class KeypadDoubleTapListener implements GestureDetector.OnDoubleTapListener {
    public final SecureKeypadView2 owner;

    public KeypadDoubleTapListener(SecureKeypadView2 secureKeypadView) {
        this.owner = secureKeypadView;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        SecureKeypadView2.applyState(this.owner, 854218771530054135L);
        SecureKeypadView2.markSuspended(this.owner, true);
        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        SecureKeypadView2.applyState(this.owner, 854218771530054135L);
        SecureKeypadView2.markSuspended(this.owner, false);
        return false;
    }
}
