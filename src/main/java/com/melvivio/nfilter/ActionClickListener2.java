/*
 * Forwards a click on its view to the owning keypad layout by sending one fixed event code through
 * notifyListeners.
 */
package com.melvivio.nfilter;

import android.view.View;

public class ActionClickListener2 implements View.OnClickListener {

	public final KeypadLayout owner;

	@Override
	public void onClick(View v) {
		
		KeypadLayout.notifyListeners(owner, 7265331176354107495L);
	}

	public ActionClickListener2(KeypadLayout keypadLayout) {
		owner = keypadLayout;
	}

}
