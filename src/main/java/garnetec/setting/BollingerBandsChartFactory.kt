package garnetec.setting

import fcl.garnetec.ChartView
import fcl.garnetec.SubChart
import fcl.garnetec.overlay.BollingerBandsChart

/**
 * Stateless singleton function that builds a new BollingerBandsChart bound to the given main
 * ChartView on every call.
 */
internal object BollingerBandsChartFactory : (ChartView) -> SubChart {
  override fun invoke(mainChartView: ChartView): SubChart {
    return BollingerBandsChart(mainChartView)
  }
}
