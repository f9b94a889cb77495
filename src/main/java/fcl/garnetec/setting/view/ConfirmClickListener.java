/*
 * Confirms the sub chart setting dialog in a fixed order. applySettings runs first, then the
 * change listener gets the chart key and the dialog's settings list, then the dialog closes.
 */
package fcl.garnetec.setting.view;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    final StandardSubChartSettingDialog dialog;

    ConfirmClickListener(StandardSubChartSettingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.applySettings();
        this.dialog.changeListener.onSubChartSettingChanged(this.dialog.chartInfo.key, this.dialog.settings);
        this.dialog.dismiss();
    }
}
