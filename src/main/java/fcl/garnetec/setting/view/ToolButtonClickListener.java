package fcl.garnetec.setting.view;

import android.view.View;

import fcl.garnetec.ChartCommon;

//-----------------------------------------------------------------------------
// NAME		: ToolButtonClickListener
// DESC		: Tool button click listener
//-----------------------------------------------------------------------------
class ToolButtonClickListener implements View.OnClickListener {
	final SettingPanel panel;

	/**
	 * Constructor
	 * @param panel : Basic control panel
	 */
	ToolButtonClickListener(final SettingPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onClick(final View v) {
		final ChartCommon.ButtonTag tag = (ChartCommon.ButtonTag) v.getTag();
		// Call back the selected listener
		panel.listener.onToolSelected(tag);
		if (panel.popupWindow != null) {
			panel.popupWindow.dismiss();
			panel.popupWindow = null;
		}
	}
}
