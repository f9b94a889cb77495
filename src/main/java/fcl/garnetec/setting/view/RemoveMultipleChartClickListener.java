package fcl.garnetec.setting.view;

import android.view.View;

import garnetec.setting.SubChartBundle;

class RemoveMultipleChartClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        SubChartBundle.ChartInfo chartInfo = (SubChartBundle.ChartInfo) v.getTag();
        this.owner.view.chartSetting.visibleOverlayKeyList.remove(chartInfo.key);
        this.owner.view.chartSetting.visibleAdditionalKeyList.remove(chartInfo.key);
        this.owner.view.chartData.removeMultipleChartKey(chartInfo);
        this.owner.view.adapter.notifyDataSetChanged();
    }

    final ChartItemAdapter owner;

    RemoveMultipleChartClickListener(ChartItemAdapter adapter) {
        this.owner = adapter;
    }
}
