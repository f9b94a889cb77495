/*
 * Same as LongPressListener2 but for SecureKeypadView2: it clears, then resends, handler message 0
 * and consumes the long click.
 */
package com.melvivio.nfilter;

import android.view.View;

public class LongPressListener4 implements View.OnLongClickListener {
    public final SecureKeypadView2 owner;

    public LongPressListener4(SecureKeypadView2 charKeypad) {
        this.owner = charKeypad;
    }

    @Override
    public boolean onLongClick(View view) {
        this.owner.handler.removeMessages(0);
        this.owner.handler.sendEmptyMessage(0);
        return true;
    }
}
