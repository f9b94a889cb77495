package fcl.garnetec.setting.view;

import android.view.View;
import android.widget.CheckBox;

import garnetec.setting.SubChartBundle;

//-----------------------------------------------------------------------------
// NAME		: ChartItemCheckListener
// DESC		: Chart item check listener
//-----------------------------------------------------------------------------
class ChartItemCheckListener implements View.OnClickListener {
	final ChartItemAdapter adapter;

	/**
	 * Constructor
	 * 
	 * @param orgAdapter : Original adapter.
	 */
	ChartItemCheckListener(final ChartItemAdapter orgAdapter) {
		this.adapter = orgAdapter;
	}

	@Override
	public void onClick(final View v) {
		final CheckBox cb = (CheckBox) v;
		final SubChartBundle.ChartInfo info = (SubChartBundle.ChartInfo) v.getTag();
		if (adapter.owner.chartBundle.primaryItems.indexOf(info) != -1) {
			adapter.owner.visibleSetting.visiblePrimaryKey = info.key;
			adapter.notifyDataSetChanged();
			return;
		}
		if (adapter.owner.chartBundle.overlayItems.indexOf(info) != -1) {
			if (cb.isChecked() && !adapter.owner.visibleSetting.visibleOverlayKeyList.contains(info.key))
				adapter.owner.visibleSetting.visibleOverlayKeyList.add(info.key);
			else if (!cb.isChecked() && adapter.owner.visibleSetting.visibleOverlayKeyList.contains(info.key))
				adapter.owner.visibleSetting.visibleOverlayKeyList.remove(info.key);
		}
		if (adapter.owner.chartBundle.additionalItems.indexOf(info) != -1) {
			if (cb.isChecked() && !adapter.owner.visibleSetting.visibleAdditionalKeyList.contains(info.key))
				adapter.owner.visibleSetting.visibleAdditionalKeyList.add(info.key);
			else if (!cb.isChecked() && adapter.owner.visibleSetting.visibleAdditionalKeyList.contains(info.key))
				adapter.owner.visibleSetting.visibleAdditionalKeyList.remove(info.key);
		}
		if (adapter.owner.chartBundle.foiItems.indexOf(info) != -1) {
			if (cb.isChecked() && !adapter.owner.visibleSetting.visibleAdditionalKeyList.contains(info.key))
				adapter.owner.visibleSetting.visibleAdditionalKeyList.add(info.key);
			else if (!cb.isChecked() && adapter.owner.visibleSetting.visibleAdditionalKeyList.contains(info.key))
				adapter.owner.visibleSetting.visibleAdditionalKeyList.remove(info.key);
		}
	}
}
