package garnetec.setting

import fcl.garnetec.ChartView
import fcl.garnetec.SubChart
import fcl.garnetec.additional.DisparityChart

/**
 * Stateless singleton function that builds a new DisparityChart bound to the given main ChartView
 * on every call.
 */
internal object DisparityChartFactory : (ChartView) -> SubChart {
  override fun invoke(mainChartView: ChartView): SubChart {
    return DisparityChart(mainChartView)
  }
}
