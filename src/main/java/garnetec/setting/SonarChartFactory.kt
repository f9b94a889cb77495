package garnetec.setting

import fcl.garnetec.ChartView
import fcl.garnetec.SubChart
import fcl.garnetec.additional.SonarChart

/**
 * Stateless singleton function that returns a fresh SonarChart for the main ChartView passed to
 * it.
 */
internal object SonarChartFactory : (ChartView) -> SubChart {
  override fun invoke(mainChartView: ChartView): SubChart {
    return SonarChart(mainChartView)
  }
}
