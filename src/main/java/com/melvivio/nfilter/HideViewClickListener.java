package com.melvivio.nfilter;

import android.view.View;

public class HideViewClickListener implements View.OnClickListener {
    public final NumberKeypadView owner;

    public HideViewClickListener(NumberKeypadView numberKeypadView) {
        this.owner = numberKeypadView;
    }

    @Override
    public void onClick(View view) {
        NumberKeypadView.getContainer(this.owner).setVisibility(8);
        NumberKeypadView.dispatchKeyPress(this.owner, 203009789166367937L);
    }
}
