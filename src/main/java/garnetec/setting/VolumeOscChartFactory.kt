package garnetec.setting

import fcl.garnetec.ChartView
import fcl.garnetec.SubChart
import fcl.garnetec.additional.VolumeOSCChart

/**
 * Stateless singleton function that builds a new VolumeOSCChart bound to the given main ChartView
 * on every call.
 */
internal object VolumeOscChartFactory : (ChartView) -> SubChart {
  override fun invoke(mainChartView: ChartView): SubChart {
    return VolumeOSCChart(mainChartView)
  }
}
