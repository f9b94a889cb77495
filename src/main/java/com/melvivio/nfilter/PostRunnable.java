package com.melvivio.nfilter;

import android.widget.LinearLayout;
import android.view.ViewGroup;

// Puts the input layout's top part at the given offset once it is laid out
public class PostRunnable implements Runnable {
    public final SecureInputLayout owner;
    public final int spacing;

    public PostRunnable(SecureInputLayout owner, int spacing) {
        this.owner = owner;
        this.spacing = spacing;
    }

    @Override
    public void run() {
        LinearLayout topLayout = SecureInputLayout.getTopLayout(this.owner);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) topLayout.getLayoutParams();
        params.topMargin = this.spacing;
        topLayout.setLayoutParams(params);
    }
}
