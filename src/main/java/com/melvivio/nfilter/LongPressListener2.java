package com.melvivio.nfilter;

import android.view.View;

public class LongPressListener2 implements View.OnLongClickListener {
    public final SymbolKeypad owner;

    public LongPressListener2(SymbolKeypad symbolKeypad) {
        this.owner = symbolKeypad;
    }

    @Override
    public boolean onLongClick(View v) {
        this.owner.handler.removeMessages(0);
        this.owner.handler.sendEmptyMessage(0);
        return true;
    }
}
