/*
 * On click it stores the dialog's checkbox state. When the box is checked, it builds parameters
 * from the dialog's context and shows a confirm dialog with them. It skips that confirm step when
 * the builder returns null.
 */
package com.melvivio.nfilter;

import android.content.DialogInterface;

import java.util.Map;

public class SaveDialogListener implements DialogInterface.OnClickListener {

	public final PopupDialog owner;

	@Override
	public void onClick(DialogInterface dialog, int which) {

		CryptoStrings manager = new CryptoStrings(PopupDialog.getContext(owner));
		// Stored whether or not the box is checked, so an unchecked state is saved too.
		manager.store(PopupDialog.isChecked(owner));

		if (PopupDialog.isChecked(owner)) {
			NetworkParamsProvider provider = new NetworkParamsProvider();
			Map<String, String> params = provider.buildParams(PopupDialog.getContext(owner));

			if (null != params) {
		    	owner.showConfirmDialog(params);
			}
		}

	}

	public SaveDialogListener(PopupDialog owner) {
		this.owner = owner;
	}
}
