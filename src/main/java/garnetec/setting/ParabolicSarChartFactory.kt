package garnetec.setting

import fcl.garnetec.ChartView
import fcl.garnetec.SubChart
import fcl.garnetec.overlay.ParabolicSARChart

/**
 * Stateless singleton function that builds a new ParabolicSARChart bound to the given main
 * ChartView on every call.
 */
internal object ParabolicSarChartFactory : (ChartView) -> SubChart {
  override fun invoke(mainChartView: ChartView): SubChart {
    return ParabolicSARChart(mainChartView)
  }
}
