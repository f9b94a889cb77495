/*
 * Holds a keypad layout reference, but its click handler uses neither the layout nor the clicked
 * view.
 */
package com.melvivio.nfilter;

import android.view.View;

public class KeypadEmptyClickListener implements View.OnClickListener {

    public final KeypadLayout keypadLayout;

    public KeypadEmptyClickListener(KeypadLayout keypadLayout) {
        this.keypadLayout = keypadLayout;
    }

    @Override
    public void onClick(View v) {
        // Clicks are consumed without any action.
    }
}
