/*
 * Handles a choice made in a ComboBox's dialog. It closes the dialog and moves the box to the
 * chosen index when that index is within its items. It then passes the index and item text to
 * whichever of the box's two listeners are set.
 */
package fcl.ui.widget;

import android.content.DialogInterface;

class ComboBoxDialogListener implements DialogInterface.OnClickListener {
	final ComboBox comboBox;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (which < comboBox.items.length) {
			comboBox.setIndex(which);
		}
		if (comboBox.comboSelectListener != null) {
			comboBox.comboSelectListener.onItemText(which, comboBox.items[which]);
		}
		if (comboBox.selectedListener != null) {
			comboBox.selectedListener.onItemClick(comboBox, which, comboBox.items[which]);
		}
	}

	ComboBoxDialogListener(ComboBox comboBox) {
		this.comboBox = comboBox;
	}
}
