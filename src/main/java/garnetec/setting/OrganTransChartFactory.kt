package garnetec.setting

import fcl.garnetec.ChartView
import fcl.garnetec.SubChart
import fcl.garnetec.foreigninvest.OrganTransChart

/**
 * Stateless singleton function that builds a new OrganTransChart bound to the given main ChartView
 * on every call.
 */
internal object OrganTransChartFactory : (ChartView) -> SubChart {
  override fun invoke(mainChartView: ChartView): SubChart {
    return OrganTransChart(mainChartView)
  }
}
