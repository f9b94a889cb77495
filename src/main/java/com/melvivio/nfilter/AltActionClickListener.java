package com.melvivio.nfilter;

import android.view.View;

public class AltActionClickListener implements View.OnClickListener {

    public final KeypadActionHandler actionHandler;

    public AltActionClickListener(KeypadActionHandler actionHandler) {
        this.actionHandler = actionHandler;
    }

    @Override
    public void onClick(View v) {
        KeypadActionHandler.handleAction(actionHandler, -5743565934200411539L);
    }
}
