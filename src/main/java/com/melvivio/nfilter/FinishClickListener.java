/*
 * Finishes the activity behind the owning popup dialog when the button this listener is attached
 * to is clicked.
 */
package com.melvivio.nfilter;

import android.content.DialogInterface;

public class FinishClickListener implements DialogInterface.OnClickListener {
	
	public final PopupDialog owner;
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
        PopupDialog.getActivity(owner).finish();
	}

	public FinishClickListener(PopupDialog owner) {
		this.owner = owner;
	}
}
