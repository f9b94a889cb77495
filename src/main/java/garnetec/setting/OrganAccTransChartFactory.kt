package garnetec.setting

import fcl.garnetec.ChartView
import fcl.garnetec.SubChart
import fcl.garnetec.foreigninvest.OrganAccTransChart

/**
 * Stateless singleton function that builds a new OrganAccTransChart bound to the given main
 * ChartView on every call.
 */
internal object OrganAccTransChartFactory : (ChartView) -> SubChart {
  override fun invoke(mainChartView: ChartView): SubChart {
    return OrganAccTransChart(mainChartView)
  }
}
