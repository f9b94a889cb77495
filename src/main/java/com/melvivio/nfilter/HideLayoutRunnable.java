package com.melvivio.nfilter;

import android.view.View;

// Shows the keypad's header once the layout has settled
public class HideLayoutRunnable implements Runnable {
    public final SecureKeypadView keypadView;

    public HideLayoutRunnable(SecureKeypadView keypadView) {
        this.keypadView = keypadView;
    }

    @Override
    public void run() {
        SecureKeypadView.getHeaderLayout(this.keypadView).setVisibility(View.VISIBLE);
    }
}
