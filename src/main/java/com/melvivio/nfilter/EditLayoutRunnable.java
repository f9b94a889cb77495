package com.melvivio.nfilter;

import android.view.ViewGroup;
import android.widget.LinearLayout;

public class EditLayoutRunnable implements Runnable {
    public final SecureInputLayout2 owner;
    public final int spacing;

    public EditLayoutRunnable(SecureInputLayout2 owner, int spacing) {
        this.owner = owner;
        this.spacing = spacing;
    }

    @Override
    public void run() {
        LinearLayout contentLayout = SecureInputLayout2.getContentLayout(this.owner);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) contentLayout.getLayoutParams();
        params.topMargin = this.spacing;
        contentLayout.setLayoutParams(params);
    }
}
