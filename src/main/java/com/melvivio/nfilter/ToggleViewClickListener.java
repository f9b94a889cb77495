/*
 * On click, calls updateKeySet on the KeypadLayout with its current state and true, passing back
 * the state it already has.
 */
package com.melvivio.nfilter;

import android.view.View;

public class ToggleViewClickListener implements View.OnClickListener {
    public final KeypadLayout owner;

    public ToggleViewClickListener(KeypadLayout numberKeypadView) {
        this.owner = numberKeypadView;
    }

    @Override
    public void onClick(View view) {
        KeypadLayout.updateKeySet(this.owner, KeypadLayout.getState(this.owner), true);
    }
}
