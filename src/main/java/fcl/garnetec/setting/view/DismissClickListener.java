/*
 * Closes the color picker dialog on tap without reporting a color, unlike the confirm path.
 */
package fcl.garnetec.setting.view;

import android.view.View;

class DismissClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        this.owner.dismiss();
    }

    final ColorPickerDialog owner;

    DismissClickListener(ColorPickerDialog dialog) {
        this.owner = dialog;
    }
}
