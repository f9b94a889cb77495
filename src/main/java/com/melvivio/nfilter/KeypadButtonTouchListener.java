package com.melvivio.nfilter;

import android.view.MotionEvent;
import android.view.View;

// A key of SecureKeypadView taken on release
public class KeypadButtonTouchListener implements View.OnTouchListener {
    public final SecureKeypadView keypad;
    public final int[] buttonIndexes;

    public KeypadButtonTouchListener(SecureKeypadView secureKeypadView, int[] indexes) {
        this.keypad = secureKeypadView;
        this.buttonIndexes = indexes;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == 1) {
            SecureKeypadView.onKeyTappedStatic(this.keypad, view, this.buttonIndexes);
        }
        return false;
    }
}
