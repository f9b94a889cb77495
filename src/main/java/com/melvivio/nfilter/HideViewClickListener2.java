/*
 * On click, sets the KeypadLayout container to GONE, then notifies its listeners with the same
 * code that HideViewClickListener sends.
 */
package com.melvivio.nfilter;

import android.view.View;

public class HideViewClickListener2 implements View.OnClickListener {
    public final KeypadLayout owner;

    public HideViewClickListener2(KeypadLayout keypadLayout) {
        this.owner = keypadLayout;
    }

    @Override
    public void onClick(View v) {
        KeypadLayout.getContainer(this.owner).setVisibility(View.GONE);
        KeypadLayout.notifyListeners(this.owner, 203009789166367937L);
    }
}
