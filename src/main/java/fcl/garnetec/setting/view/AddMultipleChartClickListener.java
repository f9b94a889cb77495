package fcl.garnetec.setting.view;

import android.view.View;

import garnetec.setting.SubChartBundle;

class AddMultipleChartClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        SubChartBundle.ChartInfo chartInfo = (SubChartBundle.ChartInfo) v.getTag();
        this.owner.view.chartData.addMultipleChartKey(chartInfo, 5);
        this.owner.view.adapter.notifyDataSetChanged();
    }

    final ChartItemAdapter owner;

    AddMultipleChartClickListener(ChartItemAdapter adapter) {
        this.owner = adapter;
    }
}
