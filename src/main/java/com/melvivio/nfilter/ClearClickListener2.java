package com.melvivio.nfilter;

import android.view.View;

public class ClearClickListener2 implements View.OnClickListener {
    public final SerialKeypad owner;

    public ClearClickListener2(SerialKeypad serialKeypad) {
        this.owner = serialKeypad;
    }

    @Override
    public void onClick(View view) {
        SerialKeypad.dispatchKeyPress(this.owner, -5743565934200411539L);
    }
}
