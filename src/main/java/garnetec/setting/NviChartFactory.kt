package garnetec.setting

import fcl.garnetec.ChartView
import fcl.garnetec.SubChart
import fcl.garnetec.additional.NVIChart

/**
 * Stateless singleton function that returns a fresh NVIChart for the main ChartView passed to it.
 */
internal object NviChartFactory : (ChartView) -> SubChart {
  override fun invoke(mainChartView: ChartView): SubChart {
    return NVIChart(mainChartView)
  }
}
