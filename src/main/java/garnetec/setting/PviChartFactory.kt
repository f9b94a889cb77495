package garnetec.setting

import fcl.garnetec.ChartView
import fcl.garnetec.SubChart
import fcl.garnetec.additional.PVIChart

/**
 * Stateless singleton function that returns a fresh PVIChart for the main ChartView passed to it.
 */
internal object PviChartFactory : (ChartView) -> SubChart {
  override fun invoke(mainChartView: ChartView): SubChart {
    return PVIChart(mainChartView)
  }
}
