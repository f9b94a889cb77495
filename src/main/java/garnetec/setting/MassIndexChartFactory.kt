package garnetec.setting

import fcl.garnetec.ChartView
import fcl.garnetec.SubChart
import fcl.garnetec.additional.MassIndexChart

/**
 * Stateless singleton function that builds a new MassIndexChart bound to the given main ChartView
 * on every call.
 */
internal object MassIndexChartFactory : (ChartView) -> SubChart {
  override fun invoke(mainChartView: ChartView): SubChart {
    return MassIndexChart(mainChartView)
  }
}
