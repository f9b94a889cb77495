/*
 * On click, sets the owner's container to GONE so it takes no layout space, then notifies the
 * owner's listeners with a fixed code.
 */
package com.melvivio.nfilter;

import android.view.View;

public class HideViewClickListener implements View.OnClickListener {
    public final KeypadLayout owner;

    public HideViewClickListener(KeypadLayout numberKeypadView) {
        this.owner = numberKeypadView;
    }

    @Override
    public void onClick(View view) {
        KeypadLayout.getContainer(this.owner).setVisibility(View.GONE);
        KeypadLayout.notifyListeners(this.owner, 203009789166367937L);
    }
}
