package fcl.garnetec.setting.view;

import android.view.View;

// OK of the chart setting dialog: keeps the setting and shows it on the chart
class ChartSettingConfirmListener implements View.OnClickListener {
	final StandardChartSettingDialog dialog;

	ChartSettingConfirmListener(StandardChartSettingDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.settingDelegate.saveSetting(dialog.settingData);
		dialog.chartView.refreshLayout(true);
		dialog.dismiss();
	}
}
