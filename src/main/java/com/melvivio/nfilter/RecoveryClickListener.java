package com.melvivio.nfilter;

import android.view.View;

public class RecoveryClickListener implements View.OnClickListener {
    public final CharKeypad owner;

    public RecoveryClickListener(CharKeypad charKeypad) {
        this.owner = charKeypad;
    }

    @Override
    public void onClick(View view) {
        CharKeypad.dispatchKeyPress(this.owner, 660169175562888022L);
    }
}
