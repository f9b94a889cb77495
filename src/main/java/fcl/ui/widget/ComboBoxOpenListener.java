/*
 * Opens the owning ComboBox's choice dialog, using the box's shared dialog builder, whenever the
 * attached view is clicked.
 */
package fcl.ui.widget;

import android.view.View;

class ComboBoxOpenListener implements View.OnClickListener {
	final ComboBox comboBox;
	
	@Override
	public void onClick(View v) {
		comboBox.dialogBuilder.show();
	}
	
	ComboBoxOpenListener(ComboBox comboBox) {
		this.comboBox = comboBox;
	}

}
