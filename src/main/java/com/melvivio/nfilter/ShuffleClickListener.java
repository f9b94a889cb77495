/*
 * On click, gets a shuffled key set from the keypad view and applies it back to the same view
 * through its static helpers, with the flag set to true.
 */
package com.melvivio.nfilter;

import android.view.View;

public class ShuffleClickListener implements View.OnClickListener {

    public final SecureKeypadView keypadView;

    public ShuffleClickListener(SecureKeypadView keypadView) {
        this.keypadView = keypadView;
    }

    @Override
    public void onClick(View v) {
        SecureKeypadView.updateKeysStatic(keypadView, SecureKeypadView.getShuffledKeysStatic(keypadView), true);
    }
}
