package fcl.garnetec.additional

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.RectF
import fcl.garnetec.ChartView
import fcl.garnetec.CrosshairInfo
import garnetec.setting.SettingInfo

// the default settings of a TwoLineChart: its period, then its lines in the rising and the falling colour
internal fun twoLineSettings(periodTitle: String, period: Float, lineType: SettingInfo.Type, first: String, firstValue: Float,
                             second: String, secondValue: Float): MutableList<SettingInfo> = mutableListOf(
    SettingInfo(periodTitle, SettingInfo.Type.VALUE, period, 0, 0F, false),
    SettingInfo(first, lineType, firstValue, Color.rgb(240, 88, 88), 2F, false),
    SettingInfo(second, lineType, secondValue, Color.rgb(82, 148, 231), 2F, false))

// An additional chart of two lines: setting 0 is its period, settings 1 and 2 the two lines (colour, width). The
// subclass works the values out over the whole series (again as it changes); they count from firstIndex on.
abstract class TwoLineChart(parent: ChartView) : AdditionalChart(parent) {
    private val lines = arrayOf(ArrayList<ChartPoint>(), ArrayList<ChartPoint>())
    protected var firstIndex = 0

    // values drawn across the chart and kept in its range
    protected abstract val levels: DoubleArray

    protected abstract fun calculate()

    protected fun put(line: Int, index: Int, value: Double) {
        lines[line][index].value = value
    }

    override fun onProcessSnapshotData() {
        for (line in lines) {
            line.clear()
            repeat(valueInfoList.size) { line.add(ChartPoint()) }
        }
        firstIndex = valueInfoList.size
        calculate()
    }

    override fun onProcessRealtimeData(added: Boolean, removed: Boolean) = onProcessSnapshotData()

    override fun getUnavailableStartIndex(): Int = firstIndex

    override fun updateMaxMinValue(rawStartIndex: Int, rawEndIndex: Int, indexFraction: Float) {
        super.updateMaxMinValue(rawStartIndex, rawEndIndex, indexFraction)
        levels.forEach { maxMin.apply(it) }
        for (i in maxOf(startIndex, firstIndex)..endIndex) lines.forEach { maxMin.apply(it[i].value) }
    }

    override fun onCalcXY(rect: RectF) {
        super.onCalcXY(rect)
        for (i in startIndex..endIndex) {
            for (line in lines) {
                line[i].x = chartRect.left + (i - startIndex + 0.5F - indexFraction) * candleWidth
                line[i].y = getYPositionByValue(line[i].value)
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        chartCommonPaint.setSubChartColor(Color.GRAY)
        chartCommonPaint.strokeWidth = 1F
        levels.forEach { canvas.drawLine(chartRect.left, getYPositionByValue(it), chartRect.right, getYPositionByValue(it), chartCommonPaint) }
        for ((n, line) in lines.withIndex()) {
            chartCommonPaint.setSubChartColor(getProperColor(n + 1))
            chartCommonPaint.strokeWidth = settings[n + 1].width
            for (i in maxOf(startIndex, firstIndex) until endIndex) {
                canvas.drawLine(line[i].x, line[i].y, line[i + 1].x, line[i + 1].y, chartCommonPaint)
            }
        }
    }

    override fun onDrawValueText(canvas: Canvas) {
        super.onDrawValueText(canvas)
        if (endIndex < firstIndex) return
        for ((n, line) in lines.withIndex()) {
            valueTextDrawer.drawCurrentValue(canvas, getProperColor(n + 1), chartRect, getValueStringWithValue(line[endIndex].value), line[endIndex].y)
        }
    }

    override fun onDrawSettingBox(canvas: Canvas, x: Float, y: Float) {
        labelDrawer.startDraw(canvas, x, y).drawText(getOriginalTitle())
            .drawMultipleChartId(multipleChartId)
            .drawText(settings[0].value.toInt())
            .drawColor(getProperColor(1)).drawColor(getProperColor(2))
            .finishDraw()
    }

    override fun getCrosshairInfo(index: Int): MutableList<CrosshairInfo> {
        if (index > endIndex) return super.getCrosshairInfo(index)
        val list = mutableListOf(CrosshairInfo(title))
        for (n in 0..1) {
            list.add(CrosshairInfo(settings[n + 1].title, if (index < firstIndex) "" else getValueStringWithValue(lines[n][index].value)))
        }
        return list
    }

    override fun regulateSettingInfo(input: MutableList<SettingInfo>) {
        super.regulateSettingInfo(input)
        input.filter { it.type != SettingInfo.Type.LINE && it.value < 1F }.forEach { it.value = 1F }
    }
}
