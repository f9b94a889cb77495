package garnetec.setting

import fcl.garnetec.ChartView
import fcl.garnetec.SubChart
import fcl.garnetec.additional.AroonChart

/**
 * Stateless singleton function that returns a fresh AroonChart for the main ChartView passed to
 * it.
 */
internal object AroonChartFactory : (ChartView) -> SubChart {
  override fun invoke(mainChartView: ChartView): SubChart {
    return AroonChart(mainChartView)
  }
}
