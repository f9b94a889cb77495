package garnetec.setting

import fcl.garnetec.ChartView
import fcl.garnetec.SubChart
import fcl.garnetec.overlay.MeshChart

/**
 * Stateless singleton function that returns a fresh MeshChart for the main ChartView passed to it.
 */
internal object MeshChartFactory : (ChartView) -> SubChart {
  override fun invoke(mainChartView: ChartView): SubChart {
    return MeshChart(mainChartView)
  }
}
