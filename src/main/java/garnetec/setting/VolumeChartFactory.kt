package garnetec.setting

import fcl.garnetec.ChartView
import fcl.garnetec.SubChart
import fcl.garnetec.additional.VolumeChart

/**
 * Stateless singleton function that returns a fresh VolumeChart for the main ChartView passed to
 * it.
 */
internal object VolumeChartFactory : (ChartView) -> SubChart {
  override fun invoke(mainChartView: ChartView): SubChart {
    return VolumeChart(mainChartView)
  }
}
