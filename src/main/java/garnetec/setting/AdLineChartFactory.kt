package garnetec.setting

import fcl.garnetec.ChartView
import fcl.garnetec.SubChart
import fcl.garnetec.additional.ADLineChart

/**
 * Stateless singleton function that returns a fresh ADLineChart for the main ChartView passed to
 * it.
 */
internal object AdLineChartFactory : (ChartView) -> SubChart {
  override fun invoke(mainChartView: ChartView): SubChart {
    return ADLineChart(mainChartView)
  }
}
