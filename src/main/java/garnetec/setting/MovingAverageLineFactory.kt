package garnetec.setting

import fcl.garnetec.ChartView
import fcl.garnetec.SubChart
import fcl.garnetec.overlay.MovingAverageLine

/**
 * Stateless singleton function that builds a new MovingAverageLine bound to the given main
 * ChartView on every call.
 */
internal object MovingAverageLineFactory : (ChartView) -> SubChart {
  override fun invoke(mainChartView: ChartView): SubChart {
    return MovingAverageLine(mainChartView)
  }
}
