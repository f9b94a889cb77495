package garnetec.setting

import fcl.garnetec.ChartView
import fcl.garnetec.SubChart
import fcl.garnetec.overlay.IchimokoCloudChart

/**
 * Stateless singleton function that builds a new IchimokoCloudChart bound to the given main
 * ChartView on every call.
 */
internal object IchimokoCloudChartFactory : (ChartView) -> SubChart {
  override fun invoke(mainChartView: ChartView): SubChart {
    return IchimokoCloudChart(mainChartView)
  }
}
