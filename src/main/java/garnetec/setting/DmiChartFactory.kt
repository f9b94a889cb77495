package garnetec.setting

import fcl.garnetec.ChartView
import fcl.garnetec.SubChart
import fcl.garnetec.additional.DMIChart

/**
 * Stateless singleton function that returns a fresh DMIChart for the main ChartView passed to it.
 */
internal object DmiChartFactory : (ChartView) -> SubChart {
  override fun invoke(mainChartView: ChartView): SubChart {
    return DMIChart(mainChartView)
  }
}
