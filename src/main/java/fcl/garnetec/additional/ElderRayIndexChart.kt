package fcl.garnetec.additional

import fcl.garnetec.ChartCommon
import fcl.garnetec.ChartLayoutSetting
import fcl.garnetec.ChartView
import fcl.garnetec.ChartWord
import garnetec.setting.SettingInfo

// Elder ray: bull power (high less the exponential average of the close) and bear power (low less that average).
class ElderRayIndexChart(parent: ChartView) : TwoLineChart(parent) {
    companion object {
        @JvmField
        val SETTING_KEY: String = ChartLayoutSetting.xorText("")

        fun getOriginalDefaultSettingInfo(): MutableList<SettingInfo> = twoLineSettings(ChartWord.EMA.get(), 13F, SettingInfo.Type.LINE, ChartWord.RISE.get(), 0F, ChartWord.FALL.get(), 0F)
    }

    override val levels = doubleArrayOf(0.0)

    override fun calculate() {
        val period = settings[0].value.toInt()
        val averages = ArrayList<DoubleArray>()
        firstIndex = period - 1
        for (i in valueInfoList.indices) {
            averages.add(doubleArrayOf(ChartCommon.ema(valueInfoList, averages, i, 0, period, { it.close }, { it[0] })))
            if (i >= firstIndex) {
                put(0, i, valueInfoList[i].high - averages[i][0])
                put(1, i, valueInfoList[i].low - averages[i][0])
            }
        }
    }

    override fun getOriginalSettingKey(): String = SETTING_KEY

    override fun getOriginalTitle(): String = ChartWord.TITLE_ELDER_RAY.get()
}
