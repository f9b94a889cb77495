/*
 * A long press removes any queued message 0 on the owner's handler and sends a fresh one, so at
 * most one stays queued. Returning true consumes the event.
 */
package com.melvivio.nfilter;

import android.view.View;

public class LongPressListener2 implements View.OnLongClickListener {
    public final KeypadLayout owner;

    public LongPressListener2(KeypadLayout symbolKeypad) {
        this.owner = symbolKeypad;
    }

    @Override
    public boolean onLongClick(View v) {
        this.owner.handler.removeMessages(0);
        this.owner.handler.sendEmptyMessage(0);
        return true;
    }
}
