/*
 * Forwards a click on its view to the owning KeypadLayout by calling notifyListeners with one
 * fixed code.
 */
package com.melvivio.nfilter;

import android.view.View;

public class ClearClickListener implements View.OnClickListener {
    public final KeypadLayout owner;

    public ClearClickListener(KeypadLayout serialKeypad) {
        this.owner = serialKeypad;
    }

    @Override
    public void onClick(View view) {
        KeypadLayout.notifyListeners(this.owner, -5743565934200411539L);
    }
}
