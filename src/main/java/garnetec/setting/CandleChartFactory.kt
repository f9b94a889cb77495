package garnetec.setting

import fcl.garnetec.ChartView
import fcl.garnetec.SubChart
import fcl.garnetec.primary.CandleChart

/**
 * Stateless singleton function that builds a new CandleChart for the given main ChartView, always
 * passing true as its second argument.
 */
internal object CandleChartFactory : (ChartView) -> SubChart {
  override fun invoke(mainChartView: ChartView): SubChart {
    return CandleChart(mainChartView, true)
  }
}
