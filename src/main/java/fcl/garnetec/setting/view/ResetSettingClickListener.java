package fcl.garnetec.setting.view;

import android.view.View;

import garnetec.setting.SettingInfo;

//-----------------------------------------------------------------------------
// NAME		: ResetSettingClickListener
// DESC		: Listener for reset setting value
//-----------------------------------------------------------------------------
class ResetSettingClickListener implements View.OnClickListener {
	final StandardSubChartSettingDialog dialog;

	/**
	 * Constructor
	 * 
	 * @param std : Standard setting dialog for sub-chart
	 */
	ResetSettingClickListener(final StandardSubChartSettingDialog std) {
		this.dialog = std;
	}

	@Override
	public void onClick(final View v) {
		dialog.settings.clear();
		for (final SettingInfo si : dialog.chartInfo.defaultSetting)
			dialog.settings.add(new SettingInfo(si));
		dialog.bindSettings();
	}
}
