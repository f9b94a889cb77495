/*
 * Removes a chart entry from the sub chart list. The tapped view's tag holds the ChartInfo, and
 * its key is dropped from both the visible overlay and the additional key lists before the bundle
 * removes the chart and the list redraws.
 */
package fcl.garnetec.setting.view;

import android.view.View;

import garnetec.setting.SubChartBundle;

class RemoveMultipleChartClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        SubChartBundle.ChartInfo chartInfo = (SubChartBundle.ChartInfo) v.getTag();
        this.owner.dialog.settingData.visibleOverlayKeyList.remove(chartInfo.key);
        this.owner.dialog.settingData.visibleAdditionalKeyList.remove(chartInfo.key);
        this.owner.dialog.subChartBundle.removeMultipleChartKey(chartInfo);
        this.owner.dialog.adapter.notifyDataSetChanged();
    }

    final ChartSettingAdapter owner;

    RemoveMultipleChartClickListener(ChartSettingAdapter adapter) {
        this.owner = adapter;
    }
}
