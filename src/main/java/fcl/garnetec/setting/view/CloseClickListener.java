/*
 * Closes the sub chart setting dialog on tap, skipping the applySettings and change listener steps
 * that the confirm path runs.
 */
package fcl.garnetec.setting.view;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final StandardSubChartSettingDialog owner;

    CloseClickListener(StandardSubChartSettingDialog dialog) {
        this.owner = dialog;
    }

    @Override
    public void onClick(View v) {
        this.owner.dismiss();
    }
}
