package garnetec.setting

import fcl.garnetec.ChartView
import fcl.garnetec.SubChart
import fcl.garnetec.additional.TRIXChart

/**
 * Stateless singleton function that returns a fresh TRIXChart for the main ChartView passed to it.
 */
internal object TrixChartFactory : (ChartView) -> SubChart {
  override fun invoke(mainChartView: ChartView): SubChart {
    return TRIXChart(mainChartView)
  }
}
