/*
 * Forwards a click to the owning keypad layout by sending one fixed event code through
 * notifyListeners.
 */
package com.melvivio.nfilter;

import android.view.View;

public class ResetClickListener implements View.OnClickListener {
	public final KeypadLayout owner;

	@Override
	public void onClick(View v) {
		KeypadLayout.notifyListeners(owner, -5743565934200411539L);
	}

	public ResetClickListener(KeypadLayout owner) {
		this.owner = owner;
	}
}
