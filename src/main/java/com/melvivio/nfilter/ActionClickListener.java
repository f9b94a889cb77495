package com.melvivio.nfilter;

import android.view.View;

public class ActionClickListener implements View.OnClickListener {
        public final KeypadActionHandler owner;

        @Override
        public void onClick(View v) {
            owner.handleAction();
        }

        public ActionClickListener(KeypadActionHandler owner) {
            this.owner = owner;
        }
    }
