package garnetec.setting

import fcl.garnetec.ChartView
import fcl.garnetec.SubChart
import fcl.garnetec.additional.ATRChart

/**
 * Stateless singleton function that returns a fresh ATRChart for the main ChartView passed to it.
 */
internal object AtrChartFactory : (ChartView) -> SubChart {
  override fun invoke(mainChartView: ChartView): SubChart {
    return ATRChart(mainChartView)
  }
}
