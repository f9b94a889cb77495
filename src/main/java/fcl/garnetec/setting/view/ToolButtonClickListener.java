package fcl.garnetec.setting.view;

import android.view.View;

import fcl.garnetec.ChartCommon;

//-----------------------------------------------------------------------------
// NAME		: ToolButtonClickListener
// DESC		: Tool button click listener
//-----------------------------------------------------------------------------
class ToolButtonClickListener implements View.OnClickListener {
	final ToolBoxPopup panel;

	/**
	 * Constructor
	 * @param panel : Basic control panel
	 */
	ToolButtonClickListener(final ToolBoxPopup panel) {
		this.panel = panel;
	}

	@Override
	public void onClick(final View v) {
		final ChartCommon.ButtonTag tag = (ChartCommon.ButtonTag) v.getTag();
		// Call back the selected listener
		panel.listener.onButtonTagSelected(tag);
		if (panel.popupWindow != null) {
			panel.popupWindow.dismiss();
			panel.popupWindow = null;
		}
	}
}
