/*
 * Forwards each click on its view to SecureKeypadView.notifyListenersStatic, passing the owning
 * keypad view and a fixed long code.
 */
package com.melvivio.nfilter;

import android.view.View;

public class ViewOwnerClickListener implements View.OnClickListener {
        public final SecureKeypadView owner;

        @Override
        public void onClick(View v) {
            SecureKeypadView.notifyListenersStatic(owner, -5743565934200411539L);
        }

        public ViewOwnerClickListener(SecureKeypadView owner) {
            this.owner = owner;
        }
    }
