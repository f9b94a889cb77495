/*
 * Relays a click to KeypadLayout.notifyListeners on the owner with the same code that the clear
 * listeners send.
 */
package com.melvivio.nfilter;

import android.view.View;

public class DeleteClickListener2 implements View.OnClickListener {
    public final KeypadLayout owner;

    public DeleteClickListener2(KeypadLayout symbolKeypad) {
        this.owner = symbolKeypad;
    }

    @Override
    public void onClick(View view) {
        KeypadLayout.notifyListeners(this.owner, -5743565934200411539L);
    }
}
