package garnetec.setting

import fcl.garnetec.ChartView
import fcl.garnetec.SubChart
import fcl.garnetec.additional.ABRatioChart

/**
 * Stateless singleton function that builds a new ABRatioChart bound to the given main ChartView on
 * every call.
 */
internal object AbRatioChartFactory : (ChartView) -> SubChart {
  override fun invoke(mainChartView: ChartView): SubChart {
    return ABRatioChart(mainChartView)
  }
}
