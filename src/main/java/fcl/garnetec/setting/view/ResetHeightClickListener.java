/*
 * Resets the main chart height rate to 0, saves the settings through the delegate, refreshes the
 * chart layout and closes the dialog. The save runs before the refresh.
 */
package fcl.garnetec.setting.view;

import android.view.View;

class ResetHeightClickListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		this.owner.settingData.mainChartHeightRate = 0.0F;
		this.owner.settingDelegate.saveSetting(this.owner.settingData);
		this.owner.chartView.refreshLayout(true);
		this.owner.dismiss();
	}

	final StandardChartSettingDialog owner;

	ResetHeightClickListener(StandardChartSettingDialog dialog) {
		this.owner = dialog;
	}
}
