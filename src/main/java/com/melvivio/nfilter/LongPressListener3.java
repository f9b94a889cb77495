/*
 * A long press drops any pending message 0 on the KeypadLayout handler and sends one new message.
 * Returning true consumes the click.
 */
package com.melvivio.nfilter;

import android.view.View;

public class LongPressListener3 implements View.OnLongClickListener {
    public final KeypadLayout owner;

    public LongPressListener3(KeypadLayout numberKeypadView) {
        this.owner = numberKeypadView;
    }

    @Override
    public boolean onLongClick(View v) {
        this.owner.handler.removeMessages(0);
        this.owner.handler.sendEmptyMessage(0);
        return true;
    }
}
