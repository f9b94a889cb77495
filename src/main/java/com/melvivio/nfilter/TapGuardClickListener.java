/*
 * Applies a fixed state to the KeypadLayout on click, except when settings report mode 1 or 2,
 * where the click does nothing.
 */
package com.melvivio.nfilter;

import android.view.View;

public class TapGuardClickListener implements View.OnClickListener {
    public final KeypadLayout owner;

    public TapGuardClickListener(KeypadLayout keypadLayout) {
        this.owner = keypadLayout;
    }

    @Override
    public void onClick(View v) {
        if (this.owner.settings.getMode() != 2 && this.owner.settings.getMode() != 1) {
            KeypadLayout.applyState(this.owner, 854218771530054135L);
        }
    }
}
