/*
 * Callback that receives a selected sub chart together with its bundle ChartInfo.
 */
package fcl.garnetec.setting.view;

import fcl.garnetec.SubChart;
import garnetec.setting.SubChartBundle;

public interface OnSubChartSelectedListener {
    void onSubChartSelected(SubChart subChart, SubChartBundle.ChartInfo chartInfo);
}
