package com.melvivio.nfilter;

import android.view.View;

public class ErrorNotifyRunnable implements Runnable {
    public final NFilterViewManager viewManager;

    public ErrorNotifyRunnable(NFilterViewManager viewManager) {
        this.viewManager = viewManager;
    }

    @Override
    public void run() {
        viewManager.settings.getKeypadView().setVisibility(View.GONE);
    }
}
