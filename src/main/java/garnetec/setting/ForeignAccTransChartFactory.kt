package garnetec.setting

import fcl.garnetec.ChartView
import fcl.garnetec.SubChart
import fcl.garnetec.foreigninvest.ForeignAccTransChart

/**
 * Stateless singleton function that builds a new ForeignAccTransChart bound to the given main
 * ChartView each time it is invoked.
 */
internal object ForeignAccTransChartFactory : (ChartView) -> SubChart {
  override fun invoke(mainChartView: ChartView): SubChart {
    return ForeignAccTransChart(mainChartView)
  }
}
