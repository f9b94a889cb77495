package fcl.garnetec.setting.view;

import android.view.View;

class ResetHeightClickListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		this.owner.chartSetting.mainChartHeightRate = 0.0F;
		this.owner.settingStore.saveSetting(this.owner.chartSetting);
		this.owner.chartPanel.refreshLayout(true);
		this.owner.dismiss();
	}

	final StandardChartSettingDialog owner;

	ResetHeightClickListener(StandardChartSettingDialog dialog) {
		this.owner = dialog;
	}
}
