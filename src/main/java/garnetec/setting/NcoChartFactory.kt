package garnetec.setting

import fcl.garnetec.ChartView
import fcl.garnetec.SubChart
import fcl.garnetec.additional.NCOChart

/**
 * Stateless singleton function that returns a fresh NCOChart for the main ChartView passed to it.
 */
internal object NcoChartFactory : (ChartView) -> SubChart {
  override fun invoke(mainChartView: ChartView): SubChart {
    return NCOChart(mainChartView)
  }
}
