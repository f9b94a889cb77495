/*
 * Passes the clicked view and the index array given at construction to
 * SecureKeypadView.onKeyTappedStatic, which decides what the key means.
 */
package com.melvivio.nfilter;

import android.view.View;

public class KeypadButtonClickListener implements View.OnClickListener {
    public final int[] buttonIndexes;
    public final SecureKeypadView keypad;

    public KeypadButtonClickListener(SecureKeypadView secureKeypadView, int[] indexes) {
        this.keypad = secureKeypadView;
        this.buttonIndexes = indexes;
    }

    @Override
    public void onClick(View view) {
        SecureKeypadView.onKeyTappedStatic(this.keypad, view, this.buttonIndexes);
    }
}
