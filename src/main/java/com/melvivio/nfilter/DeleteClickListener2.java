package com.melvivio.nfilter;

import android.view.View;

public class DeleteClickListener2 implements View.OnClickListener {
    public final SymbolKeypad owner;

    public DeleteClickListener2(SymbolKeypad symbolKeypad) {
        this.owner = symbolKeypad;
    }

    @Override
    public void onClick(View view) {
        SymbolKeypad.dispatchKeyPress(this.owner, -5743565934200411539L);
    }
}
