package com.melvivio.nfilter;

import android.view.View;

public class LongPressListener3 implements View.OnLongClickListener {
    public final NumberKeypadView owner;

    public LongPressListener3(NumberKeypadView numberKeypadView) {
        this.owner = numberKeypadView;
    }

    @Override
    public boolean onLongClick(View v) {
        this.owner.handler.removeMessages(0);
        this.owner.handler.sendEmptyMessage(0);
        return true;
    }
}
