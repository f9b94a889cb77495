/*
 * On click it reads the dialog's checked state and passes that same value to setChecked.
 */
package com.melvivio.nfilter;

import android.view.View;

public class ToggleCheckListener implements View.OnClickListener {

	public final PopupDialog owner;
	
	@Override
	public void onClick(View arg0) {
		
		PopupDialog.setChecked(owner, PopupDialog.isChecked(owner));		
	}

	public ToggleCheckListener(PopupDialog target) {
		owner = target;
	}

}
