package com.melvivio.nfilter;

import android.view.View;

public class HideClickListener implements View.OnClickListener {

	public final KeypadPanel owner;

	@Override
	public void onClick(View v) {
		KeypadPanel.getKeypadContainer(owner).setVisibility(8);
		KeypadPanel.notifyModeChange(owner, 203009789166367937L);
	}

	public HideClickListener(KeypadPanel nFilter) {
		owner = nFilter;
	}
}
