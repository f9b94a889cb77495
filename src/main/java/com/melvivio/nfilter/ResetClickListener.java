package com.melvivio.nfilter;

import android.view.View;

public class ResetClickListener implements View.OnClickListener {
	public final KeypadLayout2 owner;

	@Override
	public void onClick(View v) {
		KeypadLayout2.reset(owner, -5743565934200411539L);
	}

	public ResetClickListener(KeypadLayout2 owner) {
		this.owner = owner;
	}
}
