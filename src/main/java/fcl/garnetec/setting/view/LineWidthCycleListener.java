/*
 * Each click moves a line-width spinner to its next preset width and wraps to the first after the
 * last. It then notifies the spinner's listener and redraws the spinner.
 */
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
		// With n widths, index n-1 becomes n and resets to 0.
		if (spinner.widthIndex >= LineWidthSettingSpinner.lineWidths.length) {
			spinner.widthIndex = 0;
		}
		// Keeps lineWidth in step with the index.
		spinner.lineWidth = LineWidthSettingSpinner.lineWidths[spinner.widthIndex];
		if (spinner.lineWidthListener != null) {
			// The listener is optional.
			spinner.lineWidthListener.onLineWidthChange(spinner);
		}
		spinner.invalidate();
	}

}
