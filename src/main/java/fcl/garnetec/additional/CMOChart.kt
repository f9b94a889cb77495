/*
 * Draws a momentum oscillator in a sub-chart. For each bar, it sums the rises and falls of one
 * chosen price field over a period and shows (rises - falls) * 100 / (rises + falls). The points
 * list holds one entry per bar in valueInfoList. onProcessSnapshotData rebuilds every entry, and
 * onProcessRealtimeData recomputes only the last one. onCalcXY must then turn the values into
 * pixels before onDraw and onDrawValueText read x and y. The vertical range always takes in -100
 * and 100.
 */
package fcl.garnetec.additional

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.Log

import fcl.garnetec.ChartLayoutSetting
import fcl.garnetec.ChartView
import fcl.garnetec.ChartWord
import fcl.garnetec.CrosshairInfo
import garnetec.setting.SettingInfo

class CMOChart (parent: ChartView): AdditionalChart(parent) {
    companion object {
        @JvmField
        val SETTING_KEY: String = ChartLayoutSetting.xorText("")

        /**
         * Value of the horizontal reference line that onCalcXY turns into zeroLineY.
         */
        private const val ZERO_VALUE = 0.0
        private val GRID_COLOR = Color.rgb(128,128,128)
        private const val LINE_WIDTH = 3.0F
        private const val DEFAULT_INDEX = 0
        private const val DEFAULT_MODE = DEFAULT_INDEX + 1

        fun getOriginalDefaultSettingInfo(): MutableList<SettingInfo> {
            val settingInfoList = mutableListOf<SettingInfo>()
            // The default period is 10 - 1.0F, which is 9.0. onProcessSnapshotData reads it as an
            // Int.
            settingInfoList.add(SettingInfo(ChartWord.PERIOD.get(), SettingInfo.Type.VALUE_LINE,
                10 - 1.0F, Color.rgb(240, 127, 62), 2.0F, false))
            // Base-price choices are in the order open, high, low, close. The default index 3
            // selects close, which matches the mode branches in the calculations.
            settingInfoList.add(SettingInfo(ChartWord.BASE_PRICE.get(), arrayOf(ChartWord.OPEN_PRICE.get(), ChartWord.HIGH_PRICE.get(), ChartWord.LOW_PRICE.get(), ChartWord.CLOSE_PRICE.get()), 3))
            return settingInfoList
        }
    }

    /**
     * Kept the same length and order as valueInfoList. Index i holds bar i, and bars before the
     * period keep the value 0.0.
     */
    private val points = ArrayList<ValuePoint>()
    private var zeroLineY = 0F

    /**
     * Positions only the visible bars from startIndex through endIndex, so points outside that
     * range keep stale x and y.
     */
    override fun onCalcXY(rectF: RectF) {
        super.onCalcXY(rectF)
        (startIndex .. endIndex).forEach {
            val point = points[it]
            // Centres each point in its candle slot. With startIndex 5, indexFraction 0 and
            // candleWidth 10, bar 5 lands at left + 5 and bar 6 at left + 15.
            point.x = chartRect.left + (it - startIndex + 0.5F - indexFraction) * candleWidth
            point.y = getYPositionByValue(point.value)
        }

        zeroLineY = getYPositionByValue(ZERO_VALUE)
    }

    override fun onProcessSnapshotData() {
        points.clear()

        // The period comes from a float setting and is truncated. regulateSettingInfo keeps it at
        // 1 or more.
        val period = settings[0].value.toInt()
        val mode = settings[1].modeIndex
        valueInfoList.forEachIndexed { index, _ ->
            val point = ValuePoint()
            // Each step reads the bar before it, so the oldest read is index - period. It stays in
            // range only when index >= period, and earlier bars keep 0.0.
            if(index >= period) {
                // CMO = 100 * (sum of gains - sum of losses) / (sum of gains + sum of losses) over the period
                var u = 0.0
                var d = 0.0
                (0 until period).forEach {
                    // Takes the change of the chosen price from the previous bar. Mode indexes
                    // follow the order of the setting's mode list.
                    val value = when (mode) {
                        1 -> valueInfoList[index - it].high - valueInfoList[index - it - 1].high
                        2 -> valueInfoList[index - it].low - valueInfoList[index - it - 1].low
                        3 -> valueInfoList[index - it].close - valueInfoList[index - it - 1].close
                        0 -> valueInfoList[index - it].open - valueInfoList[index - it - 1].open
                        else -> {
                            Log.w(ChartLayoutSetting.xorText(""), "$mode")
                            valueInfoList[index - it].close - valueInfoList[index - it - 1].close
                        }
                    }
                    // Rises add to u and falls add their size to d. A change of exactly zero
                    // counts toward neither sum.
                    if(value > 0) u += value
                    else if(value < 0) d -= value
                }

                // A window with no change at all would give 0/0, so it is shown as 0. Example with
                // a period of 3 and close changes +2, -1, +1: u = 3, d = 1, giving (3 - 1) * 100 /
                // 4 = 50.
                if(u == 0.0 && d == 0.0) {
                    point.value = 0.0
                } else {
                    point.value = (u - d) * 100 / (u + d)
                }
            }
            points.add(point)
        }
    }

    override fun onDrawSettingBox(canvas: Canvas, left: Float, top: Float) {
        // Turns the base-price index into its name for the label. Unknown indexes fall back to
        // close, as the calculation does.
        val mode = when (settings[1].modeIndex) {
            0 -> ChartWord.OPEN_PRICE.get()
            1 -> ChartWord.HIGH_PRICE.get()
            2 -> ChartWord.LOW_PRICE.get()
            3 -> ChartWord.CLOSE_PRICE.get()
            else -> ChartWord.CLOSE_PRICE.get()
        }

        labelDrawer.startDraw(canvas, left, top).drawText(ChartWord.TITLE_CMO.get())
            .drawMultipleChartId(multipleChartId)
            .drawText(settings[0].value.toInt())
            .drawText(mode).finishDraw()
    }

    override fun onProcessRealtimeData(added: Boolean, removed: Boolean) {
        // Keeps points the same length as valueInfoList when a bar is appended or the oldest is
        // dropped. Otherwise last would point at the wrong bar.
        if(added) points.add(ValuePoint())
        if(removed) points.removeAt(0)

        val period = settings[0].value.toInt()
        val mode = settings[1].modeIndex
        // Only the newest bar is recomputed. Older values cannot change, because each value
        // depends only on bars at or before its own index.
        val last = points.size - 1
        val point = points[last]
        if(last >= period) {
            var u = 0.0
            var d = 0.0
            (0 until period).forEach {
                val value = when (mode) {
                    1 -> valueInfoList[last - it].high - valueInfoList[last - it - 1].high
                    2 -> valueInfoList[last - it].low - valueInfoList[last - it - 1].low
                    3 -> valueInfoList[last - it].close - valueInfoList[last - it - 1].close
                    0 -> valueInfoList[last - it].open - valueInfoList[last - it - 1].open
                    else -> {
                        Log.w(ChartLayoutSetting.xorText(""), "$mode")
                        valueInfoList[last - it].close - valueInfoList[last - it - 1].close
                    }
                }
                if(value > 0) u += value
                else if(value < 0) d -= value
            }

            if(u == 0.0 && d == 0.0) {
                point.value = 0.0
            } else {
                point.value = (u - d) * 100 / (u + d)
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        chartCommonPaint.style = Paint.Style.STROKE
        chartCommonPaint.setSubChartColor(GRID_COLOR)
        chartCommonPaint.strokeWidth = LINE_WIDTH
        // Zero reference line across the full width, drawn before the indicator so the indicator
        // line lies on top.
        canvas.drawLine(chartRect.left, zeroLineY, chartRect.right, zeroLineY, chartCommonPaint)

        (startIndex until endIndex).forEach {
            val point = points[it]
            // Each step joins bar it to bar it + 1, so the loop stops one short of endIndex.
            val nextPoint = points[it + 1]

            // Segments that begin before the period would start from placeholder zeros, so they
            // are skipped.
            if(it >= settings[0].value) {
                chartCommonPaint.setSubChartColor(getProperColor(0))
                chartCommonPaint.strokeWidth = settings[0].width
                canvas.drawLine(point.x, point.y, nextPoint.x, nextPoint.y, chartCommonPaint)
            }
        }
    }

    override fun regulateSettingInfo(input: MutableList<SettingInfo>) {
        super.regulateSettingInfo(input)

        // A period below 1 is raised to 1, and modeIndex is clamped to 0..3 so it always matches a
        // real branch and label.
        if(input[0].value < 1F) input[0].value = 1F
        input[1].modeList = arrayOf(ChartWord.OPEN_PRICE.get(), ChartWord.HIGH_PRICE.get(), ChartWord.LOW_PRICE.get(), ChartWord.CLOSE_PRICE.get())
        if(input[1].modeIndex < 0) input[1].modeIndex = 0
        else if(input[1].modeIndex > 3) input[1].modeIndex = 3
    }

    override fun getOriginalTitle(): String = ChartWord.TITLE_CMO.get()

    override fun getOriginalSettingKey(): String = SETTING_KEY

    override fun onDrawValueText(canvas: Canvas) {
        super.onDrawValueText(canvas)

        valueTextDrawer.drawCurrentValue(canvas, getProperColor(0), chartRect, getValueStringWithValue(points[endIndex].value), points[endIndex].y)
    }

    override fun updateMaxMinValue(rawStartIndex: Int, rawEndIndex: Int, indexFraction: Float) {
        super.updateMaxMinValue(rawStartIndex, rawEndIndex, indexFraction)

        // Forces the axis to span the whole -100..100 range that the formula can produce.
        maxMin.apply(100.0)
        maxMin.apply(-100.0)
    }

    override fun getCrosshairInfo(index: Int): MutableList<CrosshairInfo> {
        // Indexes past the last drawn bar are left to the parent class.
        if(index > endIndex) return super.getCrosshairInfo(index)

        val point = points[index]
        val startIndex = settings[0].value.toInt()

        val list = mutableListOf<CrosshairInfo>()
        // Bars before the period show the fixed text instead of their placeholder 0.0.
        list.add(CrosshairInfo(getTitle(), if(index < startIndex) ChartLayoutSetting.xorText("") else getValueStringWithValue(point.value), CrosshairInfo.Type.MAIN))
        return list
    }

    /**
     * The first bar index with a computed value.
     */
    override fun getUnavailableStartIndex(): Int = settings[0].value.toInt()
}
