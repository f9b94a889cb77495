package com.melvivio.nfilter;

import android.view.View;

public class ActionButtonClickListener implements View.OnClickListener {
    public final SecureKeypadView2 owner;

    public ActionButtonClickListener(SecureKeypadView2 secureKeypadView) {
        this.owner = secureKeypadView;
    }

    @Override
    public void onClick(View v) {
        this.owner.onTick();
    }
}
