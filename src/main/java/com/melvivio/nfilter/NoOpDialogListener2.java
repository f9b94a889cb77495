/*
 * Ignores the click. It keeps a reference to the owning dialog but never uses it.
 */
package com.melvivio.nfilter;

import android.content.DialogInterface;

public class NoOpDialogListener2 implements DialogInterface.OnClickListener {
	public final PopupDialog owner; 
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
// no-op
		
	}

	public NoOpDialogListener2(PopupDialog owner) {
		this.owner = owner;
	}
}
