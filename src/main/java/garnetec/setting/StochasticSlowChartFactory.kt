package garnetec.setting

import fcl.garnetec.ChartView
import fcl.garnetec.SubChart
import fcl.garnetec.additional.StochasticSlowChart

/**
 * Stateless singleton function that builds a new StochasticSlowChart bound to the given main
 * ChartView on every call.
 */
internal object StochasticSlowChartFactory : (ChartView) -> SubChart {
  override fun invoke(mainChartView: ChartView): SubChart {
    return StochasticSlowChart(mainChartView)
  }
}
