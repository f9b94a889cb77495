package com.melvivio.nfilter;

import android.view.View;

public class ConfirmClickListener2 implements View.OnClickListener {
    public final SerialKeypad owner;

    public ConfirmClickListener2(SerialKeypad serialKeypad) {
        this.owner = serialKeypad;
    }

    @Override
    public void onClick(View view) {
        SerialKeypad.dispatchKeyPress(this.owner, 660169175562888022L);
    }
}
