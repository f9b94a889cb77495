package com.melvivio.nfilter;

import android.view.View;

public class ToggleViewClickListener implements View.OnClickListener {
    public final NumberKeypadView owner;

    public ToggleViewClickListener(NumberKeypadView numberKeypadView) {
        this.owner = numberKeypadView;
    }

    @Override
    public void onClick(View view) {
        NumberKeypadView.setKeypadState(this.owner, NumberKeypadView.getKeypadState(this.owner), true);
    }
}
