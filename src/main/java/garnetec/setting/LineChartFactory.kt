package garnetec.setting

import fcl.garnetec.ChartView
import fcl.garnetec.SubChart
import fcl.garnetec.primary.LineChart

/**
 * Stateless singleton function that returns a fresh LineChart for the main ChartView passed to it.
 */
internal object LineChartFactory : (ChartView) -> SubChart {
  override fun invoke(mainChartView: ChartView): SubChart {
    return LineChart(mainChartView)
  }
}
