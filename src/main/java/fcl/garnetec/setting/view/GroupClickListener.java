package fcl.garnetec.setting.view;

import android.view.View;
import android.widget.ExpandableListView;

//-----------------------------------------------------------------------------
// NAME		: GroupClickListener
// DESC		: Group click listener that consumes every group click
//-----------------------------------------------------------------------------
class GroupClickListener implements ExpandableListView.OnGroupClickListener {
	final StandardChartSettingDialog dialog;

	/**
	 * Constructor
	 * 
	 * @param stddg : Standard chart setting dialog
	 */
	GroupClickListener(final StandardChartSettingDialog stddg) {
		this.dialog = stddg;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, final int groupPosition, final long id) {
		return true;
	}
}
