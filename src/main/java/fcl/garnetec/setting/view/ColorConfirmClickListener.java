/*
 * Reports the picker's current color to the dialog's listener, if one is set, and then dismisses
 * the dialog. With no listener it only dismisses.
 */
package fcl.garnetec.setting.view;

import android.view.View;

class ColorConfirmClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        if(this.owner.listener != null) {
            this.owner.listener.onColorSelected(this.owner, this.owner.colorPicker.getColor());
        }
        this.owner.dismiss();
    }

    final ColorPickerDialog owner;

    ColorConfirmClickListener(ColorPickerDialog dialog) {
        this.owner = dialog;
    }
}
