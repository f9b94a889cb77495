/*
 * On click it hides the keypad container with View.GONE, so the container takes no layout space,
 * and then reports a fixed mode code to the owner.
 */
package com.melvivio.nfilter;

import android.view.View;

public class HideClickListener implements View.OnClickListener {

	public final SecureKeypadView2 owner;

	@Override
	public void onClick(View v) {
		SecureKeypadView2.getKeypadContainer(owner).setVisibility(View.GONE);
		SecureKeypadView2.notifyModeChange(owner, 203009789166367937L);
	}

	public HideClickListener(SecureKeypadView2 nFilter) {
		owner = nFilter;
	}
}
