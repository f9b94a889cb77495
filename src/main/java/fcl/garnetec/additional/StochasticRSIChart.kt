package fcl.garnetec.additional

import fcl.garnetec.ChartCommon
import fcl.garnetec.ChartLayoutSetting
import fcl.garnetec.ChartView
import fcl.garnetec.ChartWord
import garnetec.setting.SettingInfo

// Stochastic RSI: where the RSI stands between its lowest and highest of the period, 0..100 (%K, setting 1's value
// is its period), and the simple average of %K (%D, setting 2's value is its period).
class StochasticRSIChart(parent: ChartView) : TwoLineChart(parent) {
    companion object {
        @JvmField
        val SETTING_KEY: String = ChartLayoutSetting.xorText("")

        fun getOriginalDefaultSettingInfo(): MutableList<SettingInfo> = twoLineSettings(ChartWord.PERIOD.get(), 14F, SettingInfo.Type.VALUE_LINE, ChartWord.LINE.get(), 14F, ChartWord.SIGNAL.get(), 3F)
    }

    override val levels = doubleArrayOf(0.0, 20.0, 80.0, 100.0)

    override fun calculate() {
        val rsiPeriod = settings[0].value.toInt()
        val kPeriod = settings[1].value.toInt()
        val dPeriod = settings[2].value.toInt()
        val rsi = RSIChart.snapshotRSI(valueInfoList, rsiPeriod)
        val k = ArrayList<Double>()
        val kStart = rsiPeriod + kPeriod - 1
        for (i in valueInfoList.indices) {
            var value = 0.0
            if (i >= kStart) {
                val window = (i - kPeriod + 1..i).map { rsi[it].rsi }
                val min = window.minOrNull()!!
                val max = window.maxOrNull()!!
                value = if (max == min) 50.0 else (rsi[i].rsi - min) / (max - min) * 100
                put(0, i, value)
            }
            k.add(value)
            if (i >= kStart + dPeriod - 1) put(1, i, ChartCommon.sma(k, i, kStart, dPeriod) { it })
        }
        firstIndex = kStart + dPeriod - 1
    }

    override fun getOriginalSettingKey(): String = SETTING_KEY

    override fun getOriginalTitle(): String = ChartWord.TITLE_STOCHASTIC_RSI.get()
}
