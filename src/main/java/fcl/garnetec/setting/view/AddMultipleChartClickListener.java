/*
 * Handles a tap on an add control in the chart setting list. The tapped view's tag must hold a
 * SubChartBundle.ChartInfo, which goes to the owning dialog's bundle before the adapter redraws
 * the list.
 */
package fcl.garnetec.setting.view;

import android.view.View;

import garnetec.setting.SubChartBundle;

class AddMultipleChartClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        SubChartBundle.ChartInfo chartInfo = (SubChartBundle.ChartInfo) v.getTag();
        this.owner.dialog.subChartBundle.addMultipleChartKey(chartInfo, 5);
        this.owner.dialog.adapter.notifyDataSetChanged();
    }

    final ChartSettingAdapter owner;

    AddMultipleChartClickListener(ChartSettingAdapter adapter) {
        this.owner = adapter;
    }
}
