/*
 * Forwards a click to SecureKeypadView2.notifyModeChange on the owner, sending the same code as
 * KeyClickListener.
 */
package com.melvivio.nfilter;

import android.view.View;

public class KeyClickListener2 implements View.OnClickListener {
    public final SecureKeypadView2 owner;

    public KeyClickListener2(SecureKeypadView2 secureKeypadView) {
        this.owner = secureKeypadView;
    }

    @Override
    public void onClick(View v) {
        SecureKeypadView2.notifyModeChange(this.owner, -5743565934200411539L);
    }
}
