package garnetec.setting

import fcl.garnetec.ChartView
import fcl.garnetec.SubChart
import fcl.garnetec.additional.ADXChart

/**
 * Stateless singleton function that returns a fresh ADXChart for the main ChartView passed to it.
 */
internal object AdxChartFactory : (ChartView) -> SubChart {
  override fun invoke(mainChartView: ChartView): SubChart {
    return ADXChart(mainChartView)
  }
}
