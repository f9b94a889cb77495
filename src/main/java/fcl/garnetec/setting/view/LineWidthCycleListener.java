package fcl.garnetec.setting.view;

import android.view.View;

//-----------------------------------------------------------------------------
// NAME		: LineWidthCycleListener
// DESC		: Listener for line-width cycling
//-----------------------------------------------------------------------------
class LineWidthCycleListener implements View.OnClickListener {
	final LineWidthSettingSpinner spinner;

	/**
	 * Constructor
	 * 
	 * @param settingSpinner : Original view.
	 */
	LineWidthCycleListener(final LineWidthSettingSpinner settingSpinner) {
		this.spinner = settingSpinner;
	}

	@Override
	public void onClick(View v) {
		++spinner.widthIndex;
		if (spinner.widthIndex >= LineWidthSettingSpinner.LINE_WIDTHS.length) {
			spinner.widthIndex = 0;
		}
		spinner.lineWidth = LineWidthSettingSpinner.LINE_WIDTHS[spinner.widthIndex];
		if (spinner.lineWidthChangeListener != null) {
			spinner.lineWidthChangeListener.onLineWidthChange(spinner);
		}
		spinner.invalidate();
	}

}
