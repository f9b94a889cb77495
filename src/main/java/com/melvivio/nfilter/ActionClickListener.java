package com.melvivio.nfilter;

import android.view.View;

public class ActionClickListener implements View.OnClickListener {

    public final KeypadActionHandler actionHandler;

    public ActionClickListener(KeypadActionHandler actionHandler) {
        this.actionHandler = actionHandler;
    }

    @Override
    public void onClick(View v) {
        KeypadActionHandler.handleAction(actionHandler, 7265331176354107495L);
    }

}
