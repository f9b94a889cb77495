package com.melvivio.nfilter;

import android.view.View;

public class ToggleClickListener implements View.OnClickListener {

	public final ToggleKeyView owner;
	
	@Override
	public void onClick(View v) {
		
		ToggleKeyView.update(owner, ToggleKeyView.readValue(owner));
		
	}

	public ToggleClickListener(ToggleKeyView target) {
		owner = target;
	}

}
