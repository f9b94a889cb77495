/*
 * Feeds the chart-setting dialog's expandable list with up to four groups of chart entries taken
 * from the dialog's SubChartBundle. Each child row is a checkbox plus add, remove and setting
 * buttons. Every one of those views gets the row's ChartInfo as its tag before a listener shared
 * across all rows is attached. The adapter reads the dialog's subChartBundle and settingData on
 * every call. The dialog must therefore assign both before the list asks for views, and call
 * notifyDataSetChanged after replacing them.
 */
package fcl.garnetec.setting.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import fcl.garnetec.R;
import garnetec.setting.SubChartBundle;

class ChartSettingAdapter extends BaseExpandableListAdapter {

	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}

	/**
	 * Each listener is created once per adapter, receives this adapter, and is attached to the
	 * matching view of every row.
	 */
	private View.OnClickListener checkListener = new ChartItemCheckListener(this);

	private View.OnClickListener addListener = new AddMultipleChartClickListener(this);
	
	private View.OnClickListener removeListener = new RemoveMultipleChartClickListener(this);

	private View.OnClickListener settingListener = new ShowSettingClickListener(this);

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// A row is inflated only when the list offers no recycled one; a recycled row is rebound
		// below with the new entry's text, tag, checked state and listeners.
		if(convertView == null){
			convertView = View.inflate(dialog.getContext(), R.layout.braterex_chart_list_checkbox, null);
		}
		
		CheckBox cb = (CheckBox)convertView.findViewById(R.id.list_chart_checkBox);
		TextView deleteBtn = (TextView)convertView.findViewById(R.id.list_chart_remove_btn);
		TextView addBtn = (TextView)convertView.findViewById(R.id.list_chart_add_btn);
		TextView settingBtn = (TextView)convertView.findViewById(R.id.list_chart_setting_btn);
		SubChartBundle.ChartInfo info;
		// Group positions 0 to 3 map to the bundle's primary, overlay, additional and foi lists. A
		// group 0 row is checked only when its key equals the single visible primary key; the
		// others are checked when their key is in a visible key list. Any other group position
		// returns the row without binding it.
		switch(groupPosition){
		case 0:{
			info = dialog.subChartBundle.primaryItems.get(childPosition);
			cb.setChecked(dialog.settingData.visiblePrimaryKey.equals(info.key));
			break;
		}
		case 1:{
			info = dialog.subChartBundle.overlayItems.get(childPosition);
			cb.setChecked(dialog.settingData.visibleOverlayKeyList.contains(info.key));
			break;
		}
		case 2:{
			info = dialog.subChartBundle.additionalItems.get(childPosition);
			cb.setChecked(dialog.settingData.visibleAdditionalKeyList.contains(info.key));
			break;
		}
		case 3:{
			info = dialog.subChartBundle.foiItems.get(childPosition);
			cb.setChecked(dialog.settingData.visibleAdditionalKeyList.contains(info.key));
			break;
		}
		default:{
			return convertView;
		}
		}
		
		// ORIGINAL entries offer add, COPIED entries offer remove, and NOT_SUPPORT offers neither;
		// any other value leaves whatever visibility the recycled row already had.
		switch (info.multipleType) {
		case ORIGINAL:
			deleteBtn.setVisibility(View.GONE);
			addBtn.setVisibility(View.VISIBLE);
			break;
		case COPIED:
			deleteBtn.setVisibility(View.VISIBLE);
			addBtn.setVisibility(View.GONE);
			break;
		case NOT_SUPPORT:
			deleteBtn.setVisibility(View.GONE);
			addBtn.setVisibility(View.GONE);
			break;
		default:
			break;
		}
		
		cb.setText(info.title);
		cb.setTag(info);
		cb.setOnClickListener(checkListener);
		
		addBtn.setTag(info);
		addBtn.setOnClickListener(addListener);
		
		deleteBtn.setTag(info);
		deleteBtn.setOnClickListener(removeListener);
		
		// The setting button appears only when the entry has default settings to edit; an entry
		// with an empty defaultSetting list gets no setting button.
		settingBtn.setTag(info);
		if(info.defaultSetting.size() > 0){
			settingBtn.setVisibility(View.VISIBLE);
			settingBtn.setOnClickListener(settingListener);
		}else{
			settingBtn.setVisibility(View.GONE);
		}

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// The group-to-list mapping must match the one in getChildView; an unknown group position
		// has no children.
		switch(groupPosition){
		case 0:{
			return dialog.subChartBundle.primaryItems.size();
		}
		case 1:{
			return dialog.subChartBundle.overlayItems.size();
		}
		case 2:{
			return dialog.subChartBundle.additionalItems.size();
		}
		case 3:{
			return dialog.subChartBundle.foiItems.size();
		}
		}
		return 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	@Override
	public int getGroupCount() {
		// The foi group is the last title, so reducing the count hides it when the bundle has no
		// foi items. For example, four titles and zero foi items give three groups.
		int len = StandardChartSettingDialog.titles.length;
		if(dialog.subChartBundle.foiItems.size() == 0){
			len --;
		}
		return len;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = View.inflate(dialog.getContext(), R.layout.braterex_chart_list_header, null);
		}
		
		TextView tv = (TextView) convertView.findViewById(R.id.title);
		// Indexing titles directly is valid because getGroupCount never exceeds titles.length.
		tv.setText(StandardChartSettingDialog.titles[groupPosition]);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Rows are not selectable; all interaction goes through the click listeners on the
		// checkbox and buttons.
		return false;
	}

	final StandardChartSettingDialog dialog;
	
	ChartSettingAdapter(StandardChartSettingDialog chartSettingDialog){
		this.dialog = chartSettingDialog;
	}

	/**
	 * Built with this adapter; because its type is SubChartSettingChangeListener, it can be passed
	 * to a StandardSubChartSettingDialog as that dialog's change callback.
	 */
	StandardSubChartSettingDialog.SubChartSettingChangeListener subChartListener = new SubChartSettingSaver(this);
}
