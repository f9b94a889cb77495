/*
 * Lists one SettingInfo's modeList strings in a spinner, using the globally configured item layout
 * for the closed view and the drop-down layout for the open list. Both layouts must contain a
 * list_item_text TextView.
 */
package fcl.garnetec.setting.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import fcl.garnetec.R;
import garnetec.setting.ChartGlobalSetting;
import garnetec.setting.SettingInfo;

public class StandardSubChartSettingSpinnerAdapter extends BaseAdapter{
	
	private SettingInfo info;
	private Context context;
	
	@Override
	public int getCount() {
		// There is one row per mode. getItem and getItemId return placeholders, so a choice can be
		// identified only by its position.
		return info.modeList.length;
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
			// The layout id is read only when a row is inflated; recycled rows are simply
			// relabelled.
			int resourceId = ChartGlobalSetting.INSTANCE.getTextSpinnerItemViewResourceId();
			convertView = View.inflate(context, resourceId, null);
        }
        TextView tv = (TextView)convertView.findViewById(R.id.list_item_text);
        tv.setText(info.modeList[position]);
        return convertView;
	}
	
	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			int resourceId = ChartGlobalSetting.INSTANCE.getTextSpinnerDropDownViewResourceId();
			convertView = View.inflate(context, resourceId, null);
        }
        TextView tv = (TextView)convertView.findViewById(R.id.list_item_text);
        tv.setText(info.modeList[position]);
        return convertView;
	}

	public StandardSubChartSettingSpinnerAdapter(Context context, SettingInfo info){
		this.context = context;
		this.info = info;
	}
}
