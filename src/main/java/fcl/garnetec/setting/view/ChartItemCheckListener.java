/*
 * Updates the dialog's visible-chart settings when a chart item's checkbox is clicked, and which
 * update it makes depends on which of the bundle's item lists holds the view's tag. A primary item
 * becomes the single visible primary key, and the adapter then rebinds. Overlay, additional and
 * foi items add or remove their key to match the checkbox.
 */
package fcl.garnetec.setting.view;

import android.view.View;
import android.widget.CheckBox;

import garnetec.setting.SubChartBundle;

//-----------------------------------------------------------------------------
// NAME		: ChartItemCheckListener
// DESC		: Chart item check listener
//-----------------------------------------------------------------------------
class ChartItemCheckListener implements View.OnClickListener {
	final ChartSettingAdapter adapter;

	/**
	 * Constructor
	 * 
	 * @param orgAdapter : Original adapter.
	 */
	ChartItemCheckListener(final ChartSettingAdapter orgAdapter) {
		this.adapter = orgAdapter;
	}

	@Override
	public void onClick(final View v) {
		final CheckBox cb = (CheckBox) v;
		// The tag must be the row's ChartInfo, and the list lookups below depend on its equals.
		final SubChartBundle.ChartInfo info = (SubChartBundle.ChartInfo) v.getTag();
		if (adapter.dialog.subChartBundle.primaryItems.indexOf(info) != -1) {
			adapter.dialog.settingData.visiblePrimaryKey = info.key;
			// Primary selection is exclusive, so every row is rebound to the new key.
			adapter.notifyDataSetChanged();
			// The checks below are separate ifs, so an item held in several lists updates each of
			// them.
			return;
		}
		if (adapter.dialog.subChartBundle.overlayItems.indexOf(info) != -1) {
			// The contains checks keep duplicates out of the list and skip removing a key that is
			// absent.
			if (cb.isChecked() && !adapter.dialog.settingData.visibleOverlayKeyList.contains(info.key))
				adapter.dialog.settingData.visibleOverlayKeyList.add(info.key);
			else if (!cb.isChecked() && adapter.dialog.settingData.visibleOverlayKeyList.contains(info.key))
				adapter.dialog.settingData.visibleOverlayKeyList.remove(info.key);
		}
		if (adapter.dialog.subChartBundle.additionalItems.indexOf(info) != -1) {
			if (cb.isChecked() && !adapter.dialog.settingData.visibleAdditionalKeyList.contains(info.key))
				adapter.dialog.settingData.visibleAdditionalKeyList.add(info.key);
			else if (!cb.isChecked() && adapter.dialog.settingData.visibleAdditionalKeyList.contains(info.key))
				adapter.dialog.settingData.visibleAdditionalKeyList.remove(info.key);
		}
		if (adapter.dialog.subChartBundle.foiItems.indexOf(info) != -1) {
			// Foi keys share the additional key list.
			if (cb.isChecked() && !adapter.dialog.settingData.visibleAdditionalKeyList.contains(info.key))
				adapter.dialog.settingData.visibleAdditionalKeyList.add(info.key);
			else if (!cb.isChecked() && adapter.dialog.settingData.visibleAdditionalKeyList.contains(info.key))
				adapter.dialog.settingData.visibleAdditionalKeyList.remove(info.key);
		}
	}
}
