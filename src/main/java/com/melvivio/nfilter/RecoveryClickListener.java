/*
 * Forwards a click to SecureKeypadView2.notifyModeChange on the owner, with the same fixed code
 * that ConfirmClickListener2 sends.
 */
package com.melvivio.nfilter;

import android.view.View;

public class RecoveryClickListener implements View.OnClickListener {
    public final SecureKeypadView2 owner;

    public RecoveryClickListener(SecureKeypadView2 charKeypad) {
        this.owner = charKeypad;
    }

    @Override
    public void onClick(View view) {
        SecureKeypadView2.notifyModeChange(this.owner, 660169175562888022L);
    }
}
