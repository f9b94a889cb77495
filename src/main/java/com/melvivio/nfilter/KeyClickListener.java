/*
 * Forwards a click to SecureKeypadView2.notifyModeChange on the owner, with the same fixed code
 * that the KeypadLayout clear listeners use.
 */
package com.melvivio.nfilter;

import android.view.View;

public class KeyClickListener implements View.OnClickListener {
    public final SecureKeypadView2 owner;

    public KeyClickListener(SecureKeypadView2 secureKeypadView) {
        this.owner = secureKeypadView;
    }

    @Override
    public void onClick(View v) {
        SecureKeypadView2.notifyModeChange(this.owner, -5743565934200411539L);
    }
}
