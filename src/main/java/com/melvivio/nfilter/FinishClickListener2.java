/*
 * Calls onTick on the owning SecureKeypadView whenever its view is clicked, and handles no other
 * event.
 */
package com.melvivio.nfilter;

import android.view.View;

public class FinishClickListener2 implements View.OnClickListener {
    public final SecureKeypadView owner;

    public FinishClickListener2(SecureKeypadView secureKeypadView) {
        this.owner = secureKeypadView;
    }

    @Override
    public void onClick(View view) {
        this.owner.onTick();
    }
}
