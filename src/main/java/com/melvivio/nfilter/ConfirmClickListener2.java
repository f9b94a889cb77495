/*
 * Relays a click to KeypadLayout.notifyListeners on the owner, with a code different from the one
 * the clear listeners send.
 */
package com.melvivio.nfilter;

import android.view.View;

public class ConfirmClickListener2 implements View.OnClickListener {
    public final KeypadLayout owner;

    public ConfirmClickListener2(KeypadLayout serialKeypad) {
        this.owner = serialKeypad;
    }

    @Override
    public void onClick(View view) {
        KeypadLayout.notifyListeners(this.owner, 660169175562888022L);
    }
}
