/*
 * On click it reads the keypad layout's current state and passes it straight back to applyState.
 */
package com.melvivio.nfilter;

import android.view.View;

public class ToggleClickListener implements View.OnClickListener {

	public final KeypadLayout owner;
	
	@Override
	public void onClick(View v) {
		
		KeypadLayout.applyState(owner, KeypadLayout.getState(owner));
		
	}

	public ToggleClickListener(KeypadLayout target) {
		owner = target;
	}

}
