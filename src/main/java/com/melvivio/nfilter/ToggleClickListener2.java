/*
 * Copies the toggle button's checked state into the PopupDialog, then sets the button from the
 * dialog's stored value, so the button shows what the dialog kept.
 */
package com.melvivio.nfilter;

import android.view.View;
import android.widget.ToggleButton;

public class ToggleClickListener2 implements View.OnClickListener {
    public final PopupDialog owner;

    public ToggleClickListener2(PopupDialog popupDialog) {
        this.owner = popupDialog;
    }

    @Override
    public void onClick(View v) {
        PopupDialog.setChecked(this.owner, ((ToggleButton) v).isChecked());
        ((ToggleButton) v).setChecked(PopupDialog.isChecked(this.owner));
    }
}
