package garnetec.setting

import fcl.garnetec.ChartView
import fcl.garnetec.SubChart
import fcl.garnetec.additional.StochasticRSIChart

/**
 * Stateless singleton function that builds a new StochasticRSIChart bound to the given main
 * ChartView on every call.
 */
internal object StochasticRsiChartFactory : (ChartView) -> SubChart {
  override fun invoke(mainChartView: ChartView): SubChart {
    return StochasticRSIChart(mainChartView)
  }
}
