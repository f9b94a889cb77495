package com.melvivio.nfilter;

import android.view.View;

public class ToggleCheckListener implements View.OnClickListener {

	public final CheckKeyView owner;
	
	@Override
	public void onClick(View arg0) {
		
		CheckKeyView.setChecked(owner, CheckKeyView.isChecked(owner));		
	}

	public ToggleCheckListener(CheckKeyView target) {
		owner = target;
	}

}
