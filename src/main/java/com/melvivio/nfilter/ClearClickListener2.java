/*
 * Relays a click to KeypadLayout.notifyListeners on the owner, passing the same fixed code that
 * ClearClickListener sends.
 */
package com.melvivio.nfilter;

import android.view.View;

public class ClearClickListener2 implements View.OnClickListener {
    public final KeypadLayout owner;

    public ClearClickListener2(KeypadLayout serialKeypad) {
        this.owner = serialKeypad;
    }

    @Override
    public void onClick(View view) {
        KeypadLayout.notifyListeners(this.owner, -5743565934200411539L);
    }
}
