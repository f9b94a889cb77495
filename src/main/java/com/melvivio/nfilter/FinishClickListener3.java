/*
 * Calls onTick on the owning KeypadLayout when its view is clicked, and does nothing else.
 */
package com.melvivio.nfilter;

import android.view.View;

public class FinishClickListener3 implements View.OnClickListener {
    public final KeypadLayout owner;

    public FinishClickListener3(KeypadLayout numberKeypadView) {
        this.owner = numberKeypadView;
    }

    @Override
    public void onClick(View view) {
        this.owner.onTick();
    }
}
