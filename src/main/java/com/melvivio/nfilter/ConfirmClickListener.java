/*
 * On click it hides the keypad's popups, updates the key set with a fixed code and the flag true,
 * and then notifies listeners with code 1000, in that order.
 */
package com.melvivio.nfilter;

import android.view.View;

public class ConfirmClickListener implements View.OnClickListener {

	public final KeypadLayout owner;

	@Override
	public void onClick(View v) {
		KeypadLayout.hidePopups(owner);
		KeypadLayout.updateKeySet(owner, -339311549335331991L, true);
		KeypadLayout.notifyListeners(owner, 1000L);
	}

	public ConfirmClickListener(KeypadLayout owner) {
		this.owner = owner;
	}
	

}
