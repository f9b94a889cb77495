/*
 * Supplies one shared function object that turns a ChartView into a new ElderRayIndexChart
 * sub-chart on each call.
 */
package garnetec.setting

import fcl.garnetec.ChartView
import fcl.garnetec.SubChart
import fcl.garnetec.additional.ElderRayIndexChart

internal class ElderRayChartFactory private constructor() : (ChartView) -> SubChart {
    override fun invoke(view: ChartView): SubChart {
        return ElderRayIndexChart(view)
    }

    companion object {
        /**
         * The only instance, because the constructor is private.
         */
        val instance = ElderRayChartFactory()
    }
}
