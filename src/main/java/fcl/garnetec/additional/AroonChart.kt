package fcl.garnetec.additional

import fcl.garnetec.ChartLayoutSetting
import fcl.garnetec.ChartView
import fcl.garnetec.ChartWord
import garnetec.setting.SettingInfo

// Aroon: over the last period + 1 candles, how recent the highest high (up) and the lowest low (down) are, 0..100.
class AroonChart(parent: ChartView) : TwoLineChart(parent) {
    companion object {
        @JvmField
        val SETTING_KEY: String = ChartLayoutSetting.xorText("")

        fun getOriginalDefaultSettingInfo(): MutableList<SettingInfo> = twoLineSettings(ChartWord.PERIOD.get(), 25F, SettingInfo.Type.LINE, ChartWord.RISE.get(), 0F, ChartWord.FALL.get(), 0F)
    }

    override val levels = doubleArrayOf(0.0, 50.0, 100.0)

    override fun calculate() {
        val period = settings[0].value.toInt()
        firstIndex = period
        for (i in period until valueInfoList.size) {
            var high = i - period
            var low = i - period
            for (j in i - period..i) {
                if (valueInfoList[j].high >= valueInfoList[high].high) high = j
                if (valueInfoList[j].low <= valueInfoList[low].low) low = j
            }
            put(0, i, (period - (i - high)) * 100.0 / period)
            put(1, i, (period - (i - low)) * 100.0 / period)
        }
    }

    override fun getOriginalSettingKey(): String = SETTING_KEY

    override fun getOriginalTitle(): String = ChartWord.TITLE_AROON.get()
}
