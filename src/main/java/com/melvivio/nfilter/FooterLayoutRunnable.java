package com.melvivio.nfilter;

import android.view.View;

// Shows the keypad's footer once the layout has settled
public class FooterLayoutRunnable implements Runnable {
    public final SecureKeypadView keypadView;

    public FooterLayoutRunnable(SecureKeypadView keypadView) {
        this.keypadView = keypadView;
    }

    @Override
    public void run() {
        SecureKeypadView.getFooterLayout(this.keypadView).setVisibility(View.VISIBLE);
    }
}
