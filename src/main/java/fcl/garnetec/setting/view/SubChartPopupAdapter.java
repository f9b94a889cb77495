/*
 * Backs the ViewStringResolver popup list, showing one row per chartInfos title and reporting each
 * click to the resolver's callback.
 */
package fcl.garnetec.setting.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import fcl.garnetec.R;
import garnetec.setting.ChartGlobalSetting;

class SubChartPopupAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// subCharts and chartInfos must be parallel, since the row position picks the matching
		// entry from each. Afterwards the window is dismissed and its reference cleared, so
		// isShowing reports false.
		popup.callback.onSubChartSelected(popup.subCharts.get(position), popup.chartInfos.get(position));
		if(popup.popupWindow != null){
			popup.popupWindow.dismiss();
			popup.popupWindow = null;
		}
	}

	@Override
	public int getCount() {
		// The row count comes from chartInfos alone, so subCharts must be at least as long.
		return popup.chartInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			int resourceId = ChartGlobalSetting.INSTANCE.getTextSpinnerDropDownViewResourceId();
			convertView = View.inflate(parent.getContext(), resourceId, null);
        }
        TextView tv = (TextView)convertView.findViewById(R.id.list_item_text);
        tv.setText(popup.chartInfos.get(position).title);
        return convertView;
	}

	final ViewStringResolver popup;

	SubChartPopupAdapter(ViewStringResolver chartSettingPopup){
		this.popup = chartSettingPopup;
	}
}
