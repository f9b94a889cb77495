/*
 * Lets the user mark a run of bars on the main chart, draws a resampled close line over that run,
 * and draws future value lines that continue from the run's last bar. updateCustomInfoIndex turns
 * the stored length and times into bar indexes, and it also places each future line.
 * updateMaxMinValue rebuilds the value series when needsRecalc is set and widens the vertical
 * range to fit the future lines. onCalcXY then converts indexes to pixels in candlePoints and in
 * each FutureDataInfo, and the draw, crosshair and touch methods read those cached pixels.
 * Dragging the handle moves the run's start, and tapping the result button records the last close
 * before notifying actionListener.
 */
package fcl.garnetec.overlay

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import android.view.Gravity
import android.view.MotionEvent
import fcl.garnetec.ChartCommon
import fcl.garnetec.ChartCustomActionLayout
import fcl.garnetec.ChartLayoutSetting
import fcl.garnetec.ChartView
import fcl.garnetec.ChartWord
import fcl.garnetec.CrosshairInfo
import fcl.garnetec.R
import fcl.garnetec.library.CyclePeriodFinder
import garnetec.setting.decodeString
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * 自訂標示指標圖層。
 *
 * 使用者可在主圖上框選資料區間，並可套用未來走勢資料，接在選取區間之後繪製。
 */
class CustomMarkChart(parent: ChartView) : OverlayChart(parent) {
    /**
     * Callbacks fired by this layer. onSelectedAreaChanged fires only when a handle drag ends,
     * onResultButtonClicked fires on a result-button tap, and onHighlightedFutureLineChanged fires
     * only when the crosshair's nearest secondary line changes, with -1 meaning none.
     */
    interface CustomMarkActionListener {
        /**
         * 回報目前選取區間長度。
         * @param length 使用者調整後的新區間長度。
         */
        fun onSelectedAreaChanged(length: Int)
        /** 使用者點擊結果按鈕時通知上層。 */
        fun onResultButtonClicked()
        /** 十字線命中的未來線發生變化時通知上層。 */
        fun onHighlightedFutureLineChanged(index: Int)
    }

    /**
     * A bar run identified by print time and time in milliseconds. startIndex, endIndex and length
     * are derived from those times by updateCustomInfoIndex through
     * parent.getValueInfoIndexByTime, and an index of -1 means the run has not been resolved yet.
     */
    class SelectedAreaInfo {
        /** 區間的資料根數。 */
        var length = 0
        /** 區間起始列印時間。 */
        var beginPrintTime = ""
        /** 區間結束列印時間。 */
        var endPrintTime = ""
        /** 區間起始資料索引。 */
        var startIndex = -1
        /** 區間結束資料索引。 */
        var endIndex = -1
        /** 區間起始資料時間（毫秒）。 */
        var beginTimeMs: Long = 0
        /** 區間結束資料時間（毫秒）。 */
        var endTimeMs: Long = 0

        /**
         * Sets only the print times; the millisecond times stay 0 and the indexes stay -1 until
         * updateCustomInfoIndex runs.
         */
        constructor(beginPrintTime: String, endPrintTime: String) {
            this.beginPrintTime = beginPrintTime
            this.endPrintTime = endPrintTime
        }

        /**
         * Sets only the millisecond times; the print times keep their defaults.
         */
        constructor(beginTimeMs: Long, endTimeMs: Long) {
            this.beginTimeMs = beginTimeMs
            this.endTimeMs = endTimeMs
        }

        /**
         * All fields keep their defaults, so startIndex and endIndex are -1 and length is 0.
         */
        constructor()
    }

    /**
     * 一條未來走勢。
     * 索引區間與畫線點列都直接保存在物件內，供十字線與繪圖使用。
     */
    class FutureDataInfo(
        /** 線條名稱。 */
        val name: String,
        /** 線條值陣列。 */
        var valueArray: ArrayList<Double>,
        /** 線條顏色。 */
        val color: Int
    ) {
        /** 線條起始索引。 */
        var lineStartIndex = -1
        /** 線條結束索引。 */
        var lineEndIndex = -1
        /** 線條像素 X 陣列。 */
        var xArray = ArrayList<Float>()
        /** 線條像素 Y 陣列。 */
        var yArray = ArrayList<Float>()
    }

    /**
     * The primary run. It is replaced by clearAll and changed in place by activate, by handle
     * drags and by updateCustomInfoIndex.
     */
    var selectedAreaInfo = SelectedAreaInfo()
    /**
     * 額外疊加的區間。
     * 起訖索引會依起訖時間重新計算。
     */
    var additionalAreaInfoList = ArrayList<SelectedAreaInfo>()
    /** 目前活動狀態下允許的最短區間長度。 */
    private var minLength = 0
    /** 目前活動狀態下允許的最長區間長度。 */
    private var maxLength = 99999
    /** 自訂標示指標結果註標資訊列表。 */
    var futureDataInfoList = ArrayList<FutureDataInfo>()
        /**
         * The list is replaced only through setFutureDataInfoList and emptied by clearAll. Entry 0
         * is treated as the main line: it is drawn thicker, always gets a value label, and is
         * skipped by the crosshair hit test.
         */
        private set
    /**
     * 十字線命中的未來線索引。
     * -1 表示沒有命中額外未來資料線。
     */
    private var highlightedIndex: Int = -1
    /**
     * A 1 dp stroke converted to pixels, used for the run's border lines.
     */
    private val strokeWidth: Float = 1 * parent.resources.displayMetrics.density
    /** 拖曳調整區間起點時的參考點。 */
    private var dragOrigin = PointF()

    /** 每根 K 棒的像素位置：maximum 為 X，minimum 為選取區間值的 Y。 */
    private val candlePoints = ArrayList<FloatRange>()
    /** 調整區間起點用的圓形把手區域。 */
    private val dragHandleRect = RectF()
    /** 把手圓圈的直徑。 */
    private val hitRadius: Float = 25 * parent.resources.displayMetrics.density
    /** 把手圓圈的外框粗細。 */
    private val handleStrokeWidth: Float = 1 * parent.resources.displayMetrics.density
    /** 底部結果按鈕矩形。 */
    private var resultButtonRect = RectF()
    /**
     * A 13 dp label size in pixels, applied to the shared paint before the result label is
     * measured and drawn.
     */
    private val textSize: Float = 13 * parent.resources.displayMetrics.density
    /** 結果按鈕文字起始座標。 */
    private var resultLabelPosition = PointF()
    /** 下次更新最大最小值時是否重新計算選取區間的值序列。 */
    private var needsRecalc: Boolean = false

    /** 由選取區間計算出的值序列。 */
    private var selectedValues = ArrayList<Double>()
    /** 值序列對應的起始索引。 */
    private var valueStartIndex = -1
    /** 值序列對應的結束索引。 */
    private var valueEndIndex = -1
    /** 未來線超出現有資料的最大根數。 */
    private var maxLeadingIndicatorCount = 0

    /**
     * Resamples closes over the selected run and estimates the recommended run length.
     */
    private val valueCalculator = CyclePeriodFinder()

    /** 上層互動用的回呼。 */
    var actionListener: CustomMarkActionListener? = null

    /** 底部結果按鈕與文字的水平內縮距離。 */
    private val horizontalPadding: Float = 10 * parent.resources.displayMetrics.density
    /** 底部結果按鈕與文字的垂直內縮距離。 */
    private val verticalPadding: Float = 7 * parent.resources.displayMetrics.density
    /** 底部結果按鈕距離區域底部的垂直邊距。 */
    private val bottomMargin: Float = 6 * parent.resources.displayMetrics.density
    /** 十字線與未來線之間可判定為命中的最大距離。 */
    private val highlightDistance = 50 * parent.resources.displayMetrics.density
    /** 選取區間值線的線寬。 */
    private val lineWidth: Float = 2F * parent.resources.displayMetrics.density
    /** 把手圓圈內的圖示。 */
    private val adjustIcon: Bitmap = BitmapFactory.decodeResource(parent.resources, R.drawable.icon_chartanalysis_adjust)

    /**
     * Set by activate and cleared by deactivate or clearAll. While it is true,
     * updateCustomInfoIndex anchors the run to the latest bar, the handle and result button are
     * drawn, and touches are handled.
     */
    var isActive = false
        private set

    /**
     * When true, onDraw skips the selected value line but still draws the future lines.
     */
    var linePathHidden = false

    init {
        majorChart = true
    }

    override fun getOriginalSettingKey(): String = SETTING_KEY

    override fun getOriginalTitle(): String = ChartWord.TITLE_CUSTOM_MARK.get()

    /** 清空區間、未來資料與圖層運行狀態。 */
    fun clearAll() {
        // Sets needsRecalc so that the next updateMaxMinValue rebuilds the value series from the
        // freshly reset run rather than keeping the old one.
        isActive = false
        selectedAreaInfo = SelectedAreaInfo()
        additionalAreaInfoList.clear()
        needsRecalc = true
        futureDataInfoList.clear()
        maxLeadingIndicatorCount = 0
        highlightedIndex = -1
    }

    /** 選取區間起點到所有未來線終點的總根數。 */
    val guideLength: Int
        get() {
            // Resolves indexes without scrolling the chart. For example, with the run at 90..99
            // and future lines ending at 119, the result is 119 - 90 + 1 = 30. With no lines,
            // maxOrNull gives null, -1 is used, and the result is just the run length.
            updateCustomInfoIndex(false)
            val areaStartIndex = selectedAreaInfo.startIndex
            val areaEndIndex = selectedAreaInfo.endIndex
            val lastLineEndIndex = futureDataInfoList.map { it.lineEndIndex }.maxOrNull()
            return max(areaEndIndex, lastLineEndIndex ?: -1) - areaStartIndex + 1
        }

    /**
     * 進入自訂標示指標活動狀態。
     * @param length 初始欲選取的資料根數。
     * @param min 使用者可縮小到的最短資料根數。
     * @param max 使用者可擴展到的最長資料根數。
     */
    fun activate(length: Int, min: Int, max: Int) {
        // Only the length is stored here. The run's indexes are resolved later by
        // updateCustomInfoIndex, which ends the run at the last bar.
        isActive = true

        var beforeLength = length
        // Clamps the length to the range from min to max. For example, length 5 with min 10 gives
        // 10. If min is greater than max, the min branch wins because it is tested first.
        if (beforeLength < min) {
            beforeLength = min
        } else if (beforeLength > max) {
            beforeLength = max
        }

        // Forces at least one bar, so length 0 with min 0 becomes 1.
        if (beforeLength <= 0) {
            beforeLength = 1
        }

        selectedAreaInfo.length = beforeLength
        minLength = min
        maxLength = max
        // Marks the value series as stale so the next updateMaxMinValue resamples it for the new
        // length.
        needsRecalc = true
    }

    /** 以預設的最短與最長根數啟用。 */
    fun activate(length: Int) {
        // Passes the same bounds as the initial values of minLength and maxLength.
        activate(length, 0, 99999)
    }

    fun deactivate() {
        // Only clears the flag. The run and future lines remain, and updateCustomInfoIndex then
        // resolves the run from its stored times instead of re-anchoring it.
        isActive = false
    }

    /**
     * 套用未來資料列表。
     * @param list 未來資料列表。
     * @param applyCloseValueOnResult 是否在每條線的最前面插入 closeValueOnResult。
     */
    fun setFutureDataInfoList(list: ArrayList<FutureDataInfo>, applyCloseValueOnResult: Boolean) {
        // Keeps the caller's list itself, so the inserts below and the index fields set later
        // change the caller's objects.
        this.futureDataInfoList = list

        if (applyCloseValueOnResult) {
            for (info in list) {
                // Prepends the close recorded at the result tap. Because each line starts at the
                // run's end index, the line's first point then sits at that bar's close. Each call
                // with true prepends another element.
                info.valueArray.add(0, closeValueOnResult)
            }
        }

        // Resolves the line indexes and, when any lines exist, scrolls the chart to cover the run
        // and every line.
        updateCustomInfoIndex(true)
    }

    /** 點擊結果按鈕當下最後一根資料的收盤價。 */
    var closeValueOnResult = 0.0

    override fun onProcessSnapshotData() {
        // Rebuilds one pixel slot per data entry, so candlePoints[i] lines up with
        // valueInfoList[i].
        candlePoints.clear()

        for (index in 0 until valueInfoList.size) {
            candlePoints.add(FloatRange())
        }

        needsRecalc = true
    }

    /** 即時資料新增或移除時同步增刪每根 K 棒的像素位置。 */
    override fun onProcessRealtimeData(add: Boolean, remove: Boolean) {
        // A new realtime bar appends a slot, and a removed bar drops the oldest slot at the front.
        // This keeps the slots aligned with valueInfoList, and the series is marked stale because
        // the indexes shift.
        if (add) {
            candlePoints.add(FloatRange())
            needsRecalc = true
        }
        if (remove) {
            candlePoints.removeAt(0)
            needsRecalc = true
        }
    }

    override fun onCalcXY(r: RectF) {
        super.onCalcXY(r)

        // The rects are cleared first so that they stay empty, and are neither drawn nor hit, when
        // the run's start bar is not visible.
        dragHandleRect.set(0f, 0f, 0f, 0f)
        resultButtonRect.set(0f, 0f, 0f, 0f)

        for (index in startIndex..endIndex) {
            // Stops at indexes past the data, such as future bars.
            if (index >= candlePoints.size) {
                break
            }

            val candlePoint = candlePoints[index]

            // This is the bar's center x. For example, with left 0, candleWidth 10, index equal to
            // startIndex and a fraction of 0, the result is 5.
            candlePoint.maximum =
                chartRect.left + candleWidth * (index - startIndex + 0.5f - indexFraction)

            val minimumXPosition = valueStartIndex

            // A y value is set only for bars covered by the last resampled series. Other slots
            // keep their previous minimum.
            if (index in minimumXPosition..valueEndIndex) {
                if (selectedValues.isNotEmpty() && (index - valueStartIndex) < selectedValues.size) {
                    candlePoint.minimum = getYPositionByValue(selectedValues[index - valueStartIndex])
                }
            }

            // The handle is centered vertically in r and horizontally on the left edge of the
            // start bar. hitRadius is used as its full width and height.
            if (index == selectedAreaInfo.startIndex) {
                dragHandleRect.set(
                    candlePoint.maximum - candleWidth / 2 - hitRadius / 2,
                    r.centerY() - hitRadius / 2,
                    candlePoint.maximum - candleWidth / 2 + hitRadius / 2,
                    r.centerY() + hitRadius / 2
                )
            }
        }

        // Future points use the same x formula, including indexes past the data. Value i of a line
        // maps to bar lineStartIndex + i.
        for (info in futureDataInfoList) {
            info.xArray.clear()
            info.yArray.clear()

            for (index in info.lineStartIndex..info.lineEndIndex) {
                info.xArray.add(
                    chartRect.left + candleWidth * (index - startIndex + 0.5f - indexFraction)
                )
                info.yArray.add(
                    getYPositionByValue(info.valueArray[index - info.lineStartIndex])
                )
            }
        }

        // The button is laid out only when the run's start or end is visible and every index
        // involved is non-negative.
        if (!(selectedAreaInfo.startIndex in startIndex..endIndex || selectedAreaInfo.endIndex in startIndex..endIndex) || startIndex < 0 || endIndex < 0 || selectedAreaInfo.startIndex < 0 || selectedAreaInfo.endIndex < 0)
            return

        // Clamps the run's start and end bar centers to the chart's left and right edges, and
        // centers the button between them.
        val rightPositionX = max(candlePoints[selectedAreaInfo.startIndex].maximum, chartRect.left)
        val leftPositionX = min(candlePoints[selectedAreaInfo.endIndex].maximum, chartRect.right)
        val centerPositionX = (rightPositionX + leftPositionX) / 2

        chartCommonPaint.textSize = textSize
        val resultTextWidth = chartCommonPaint.measureText(decodeString(""))
        val resultTextHeight = chartCommonPaint.descent() - chartCommonPaint.ascent()
        val resultButtonWidth = resultTextWidth + horizontalPadding * 2
        val resultButtonHeight = resultTextHeight + verticalPadding * 2
        // resultButtonTop is really the button's vertical center. The rect below reaches from top
        // - h/2 down to top + h/2, which equals chartRect.bottom - bottomMargin, so the button's
        // bottom edge sits bottomMargin above the chart.
        val resultButtonBottom = chartRect.bottom - bottomMargin
        val resultButtonTop = resultButtonBottom - resultButtonHeight / 2
        // The baseline is the center plus half the text height minus the descent, which centers
        // the glyphs vertically in the button.
        val resultLabelY = resultButtonTop + resultTextHeight / 2 - chartCommonPaint.descent()

        resultButtonRect.set(
            centerPositionX - resultButtonWidth / 2,
            resultButtonTop - resultButtonHeight / 2,
            centerPositionX + resultButtonWidth / 2,
            resultButtonTop + resultButtonHeight / 2
        )
        resultLabelPosition.set(centerPositionX - resultTextWidth / 2, resultLabelY)
    }

    override fun onDrawBackground(canvas: Canvas, r: RectF, level: Int) {
        super.onDrawBackground(canvas, r, level)

        // Everything is drawn at level 3 only.
        when (level) {
            3 -> {
                chartCommonPaint.setSubChartColor(TEAL_COLOR)
                chartCommonPaint.strokeWidth = strokeWidth

                for (index in startIndex..endIndex) {
                    if (index >= candlePoints.size) {
                        break
                    }

                    val candlePoint = candlePoints[index]

                    // Every bar in the run gets a faint band at alpha 38. The start bar gets a
                    // full-alpha line at its left edge and the end bar one at its right edge.
                    if (index >= selectedAreaInfo.startIndex && index <= selectedAreaInfo.endIndex) {
                        chartCommonPaint.setSubChartAlpha(38)
                        canvas.drawRect(
                            candlePoint.maximum - candleWidth / 2,
                            r.top,
                            candlePoint.maximum + candleWidth / 2,
                            r.bottom,
                            chartCommonPaint
                        )
                    }

                    if (index == selectedAreaInfo.startIndex) {
                        chartCommonPaint.setSubChartAlpha(255)
                        canvas.drawLine(
                            candlePoint.maximum - candleWidth / 2,
                            r.top,
                            candlePoint.maximum - candleWidth / 2,
                            r.bottom,
                            chartCommonPaint
                        )
                    }

                    if (index == selectedAreaInfo.endIndex) {
                        chartCommonPaint.setSubChartAlpha(255)
                        canvas.drawLine(
                            candlePoint.maximum + candleWidth / 2,
                            r.top,
                            candlePoint.maximum + candleWidth / 2,
                            r.bottom,
                            chartCommonPaint
                        )
                    }

                    // Each additional run is drawn with the same band and edge lines as the
                    // primary run.
                    for (additionalArea in additionalAreaInfoList) {
                        if (index >= additionalArea.startIndex && index <= additionalArea.endIndex) {
                            chartCommonPaint.setSubChartAlpha(38)
                            canvas.drawRect(
                                candlePoint.maximum - candleWidth / 2,
                                r.top,
                                candlePoint.maximum + candleWidth / 2,
                                r.bottom,
                                chartCommonPaint
                            )
                        }

                        if (index == additionalArea.startIndex) {
                            chartCommonPaint.setSubChartAlpha(255)
                            canvas.drawLine(
                                candlePoint.maximum - candleWidth / 2,
                                r.top,
                                candlePoint.maximum - candleWidth / 2,
                                r.bottom,
                                chartCommonPaint
                            )
                        }
                        if (index == additionalArea.endIndex) {
                            chartCommonPaint.setSubChartAlpha(255)
                            canvas.drawLine(
                                candlePoint.maximum + candleWidth / 2,
                                r.top,
                                candlePoint.maximum + candleWidth / 2,
                                r.bottom,
                                chartCommonPaint
                            )
                        }
                    }
                }
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // The upper bound is exclusive because each step draws the segment from bar index to bar
        // index + 1.
        for (index in startIndex..< endIndex) {
            if (!linePathHidden) {
                if (index in valueStartIndex..< valueEndIndex) {
                    // Requires index + 1 to be inside the series as well, so the segment's right
                    // end has a computed y.
                    if (selectedValues.isNotEmpty() && (index - valueStartIndex) < (selectedValues.size - 1)) {
                        chartCommonPaint.setSubChartAlpha(255)
                        chartCommonPaint.setSubChartColor(LINE_COLOR)
                        chartCommonPaint.strokeWidth = lineWidth
                        canvas.drawLine(
                            candlePoints[index].maximum,
                            candlePoints[index].minimum,
                            candlePoints[index + 1].maximum,
                            candlePoints[index + 1].minimum,
                            chartCommonPaint
                        )
                    }
                }
            }
            for ((i, info) in futureDataInfoList.withIndex()) {
                chartCommonPaint.setSubChartColor(info.color)
                if (i == 0) {
                    chartCommonPaint.strokeWidth = 6F
                    chartCommonPaint.setSubChartAlpha(255)
                } else if (i == highlightedIndex) {
                    chartCommonPaint.strokeWidth = 2F
                    chartCommonPaint.setSubChartAlpha(255)
                } else {
                    chartCommonPaint.strokeWidth = 2F
                    chartCommonPaint.setSubChartAlpha(72)
                }
                // A segment is drawn only when index + 1 is also on the line, so the last point
                // has no outgoing segment.
                if (index in info.lineStartIndex..< info.lineEndIndex) {
                    canvas.drawLine(
                        info.xArray[index - info.lineStartIndex],
                        info.yArray[index - info.lineStartIndex],
                        info.xArray[index - info.lineStartIndex + 1],
                        info.yArray[index - info.lineStartIndex + 1],
                        chartCommonPaint
                    )
                }
            }
        }
    }

    override fun onDrawSettingBox(canvas: Canvas, setting_x: Float, setting_y: Float) {
        super.onDrawSettingBox(canvas, setting_x, setting_y)

        // The handle is a white filled oval with a border stroke, with the adjust icon centered on
        // it.
        if (isActive) {
            if (!dragHandleRect.isEmpty) {
                chartCommonPaint.setSubChartAlpha(230)
                chartCommonPaint.style = Paint.Style.FILL
                chartCommonPaint.setSubChartColor(WHITE)
                canvas.drawOval(dragHandleRect, chartCommonPaint)

                chartCommonPaint.style = Paint.Style.STROKE
                chartCommonPaint.strokeWidth = handleStrokeWidth
                chartCommonPaint.setSubChartColor(BORDER_COLOR)
                canvas.drawOval(dragHandleRect, chartCommonPaint)

                chartCommonPaint.setSubChartAlpha(255)
                canvas.drawBitmap(
                    adjustIcon,
                    dragHandleRect.centerX() - adjustIcon.width / 2,
                    dragHandleRect.centerY() - adjustIcon.height / 2,
                    chartCommonPaint
                )
            }
        }
        // Restores FILL on the shared paint after the handle's STROKE pass, since the button and
        // later drawing expect filled shapes.
        chartCommonPaint.style = Paint.Style.FILL

        if (isActive) {
            if (!resultButtonRect.isEmpty) {
                chartCommonPaint.setSubChartColor(DARK_BOX_COLOR)
                // A corner radius of half the height gives the button rounded pill ends.
                canvas.drawRoundRect(
                    resultButtonRect,
                    resultButtonRect.height() / 2,
                    resultButtonRect.height() / 2,
                    chartCommonPaint
                )
                chartCommonPaint.setSubChartColor(WHITE)
                chartCommonPaint.textSize = textSize
                canvas.drawText(
                    ChartLayoutSetting.xorText(""),
                    resultLabelPosition.x,
                    resultLabelPosition.y,
                    chartCommonPaint
                )
            }
        }
    }

    override fun onDrawValueText(canvas: Canvas?) {
        super.onDrawValueText(canvas)

        chartCommonPaint.setSubChartAlpha(255)
        // A current-value label is shown only for the main line and the highlighted line, placed
        // at the last visible bar when the line covers it.
        for ((i, info) in futureDataInfoList.withIndex()) {
            if (i != 0 && i != highlightedIndex)
                continue

            if (endIndex in info.lineStartIndex..info.lineEndIndex) {
                valueTextDrawer.drawCurrentValue(
                    canvas,
                    info.color,
                    chartRect,
                    info.name,
                    info.yArray[endIndex - info.lineStartIndex]
                )
            }
        }

        valueTextDrawer.clearFixedSize()

        valueTextDrawer.setColorReverse(TEAL_REVERSE_COLOR)

        for (index in startIndex..endIndex) {
            if (index == selectedAreaInfo.startIndex) {
                valueTextDrawer.gravity = Gravity.TOP or Gravity.LEFT
                // If the run extends past the right edge, the start label stays at the start edge.
                // Otherwise it is shifted left by any overlap with the end label. For example,
                // widths of 60 and 60 over 8 bars of width 10 give a space of 80, so the label
                // moves 40 px left.
                if (selectedAreaInfo.endIndex > endIndex) {
                    valueTextDrawer.draw(
                        canvas,
                        candlePoints[index].maximum - candleWidth / 2,
                        parent.dateLayout.top,
                        valueInfoList[index].printTime
                    )
                } else {
                    val beginWidth =
                        valueTextDrawer.getMeasuredLabelWidth(valueInfoList[index].printTime)
                    val endWidth =
                        valueTextDrawer.getMeasuredLabelWidth(valueInfoList[selectedAreaInfo.endIndex].printTime)
                    val labelSpace = selectedAreaInfo.length * candleWidth
                    val moveRange = max(beginWidth + endWidth - labelSpace, 0f)
                    valueTextDrawer.draw(
                        canvas,
                        candlePoints[index].maximum - candleWidth / 2 - moveRange,
                        parent.dateLayout.top,
                        valueInfoList[index].printTime
                    )
                }
            }
            if (index == selectedAreaInfo.endIndex) {
                // The end label is right-aligned to the right edge of the end bar.
                valueTextDrawer.gravity = Gravity.TOP or Gravity.RIGHT
                valueTextDrawer.draw(
                    canvas,
                    candlePoints[index].maximum + candleWidth / 2,
                    parent.dateLayout.top,
                    valueInfoList[index].printTime
                )
            }
            // Each additional run gets the same start and end labels, with the same overlap shift.
            for (additionalArea in additionalAreaInfoList) {
                if (index == additionalArea.startIndex) {
                    valueTextDrawer.gravity = Gravity.TOP or Gravity.LEFT
                    if (additionalArea.endIndex > endIndex) {
                        valueTextDrawer.draw(
                            canvas,
                            candlePoints[index].maximum - candleWidth / 2,
                            parent.dateLayout.top,
                            valueInfoList[index].printTime
                        )
                    } else {
                        val beginWidth =
                            valueTextDrawer.getMeasuredLabelWidth(valueInfoList[index].printTime)
                        val endWidth =
                            valueTextDrawer.getMeasuredLabelWidth(valueInfoList[additionalArea.endIndex].printTime)
                        val labelSpace = additionalArea.length * candleWidth
                        val moveRange = max(beginWidth + endWidth - labelSpace, 0f)
                        valueTextDrawer.draw(
                            canvas,
                            candlePoints[index].maximum - candleWidth / 2 - moveRange,
                            parent.dateLayout.top,
                            valueInfoList[index].printTime
                        )
                    }
                }
                if (index == additionalArea.endIndex) {
                    valueTextDrawer.gravity = Gravity.TOP or Gravity.RIGHT
                    valueTextDrawer.draw(
                        canvas,
                        candlePoints[index].maximum + candleWidth / 2,
                        parent.dateLayout.top,
                        valueInfoList[index].printTime
                    )
                }
            }
        }
    }

    override fun onCrosshair(x: Float, y: Float) {
        val beforeHighlightedIndex = highlightedIndex

        // A NaN coordinate means the crosshair is gone, so the highlight is cleared.
        if (x.isNaN() || y.isNaN()) {
            highlightedIndex = -1
        } else {
            val index = parent.getCandleIndexByX(x)
            // Finds the secondary line with the smallest vertical distance at the crosshair's bar.
            // Because the comparison is strict, a tie keeps the earlier line.
            var distance = 99999F
            var tempIdnex = -1
            // 跳過索引 0（主線），只查找副線（索引 1, 2, 3...）
            for (i in 1 until futureDataInfoList.size) {
                val info = futureDataInfoList[i]
                if (index in info.lineStartIndex..info.lineEndIndex) {
                    val yposition = info.yArray[index - info.lineStartIndex]
                    val distanceNew = abs(y - yposition)
                    if (distance > distanceNew) {
                        tempIdnex = i
                        distance = distanceNew
                    }
                }
            }
            // A nearest line counts only within highlightDistance (50 dp in pixels). Otherwise
            // nothing is highlighted.
            highlightedIndex = if (distance <= highlightDistance) tempIdnex else -1
        }

        // The listener is notified, and the action layout flagged for an update, only when the
        // highlight actually changes.
        if (beforeHighlightedIndex != highlightedIndex) {
            actionListener?.onHighlightedFutureLineChanged(highlightedIndex)
            parent.needUpdateActionLayout = true
        }
    }

    override fun onSingleTap(x: Float, y: Float): Boolean {
        if (resultButtonRect.contains(x, y)) {
            // Records the last close, or 0.0 when there is no data, before notifying, so
            // setFutureDataInfoList with true can prepend it.
            closeValueOnResult = valueInfoList.lastOrNull()?.close ?: 0.0
            actionListener?.onResultButtonClicked()
            return true
        }
        // A tap on the handle is consumed without any other action.
        if (dragHandleRect.contains(x, y)) {
            return true
        }
        return false
    }

    private var dragging = false

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Multi-touch events are not consumed, so they reach other gesture handling.
        if (event.pointerCount >= 2) {
            return false
        }
        if (isActive) {
            when (event.action) {
                // A drag starts only inside the handle and records the touch point as the
                // reference.
                MotionEvent.ACTION_DOWN -> if (dragHandleRect.contains(event.x, event.y)) {
                    dragging = true
                    dragOrigin.set(event.x, event.y)
                    return true
                }

                MotionEvent.ACTION_MOVE -> if (dragging) {
                    // The candidate start is the bar under the start bar's center plus the
                    // finger's x offset from dragOrigin. For example, a center of 200 with the
                    // finger 30 px left of the origin looks up x = 170.
                    val leftX = candlePoints[selectedAreaInfo.startIndex].maximum
                    val startIndex = parent.getCandleIndexByX(leftX + event.x - dragOrigin.x)

                    // A candidate is accepted only if it differs from the current start, does not
                    // pass the end, is visible, and yields a length within minLength..maxLength.
                    // For example, end 99 with candidate 95 gives length 5.
                    if (startIndex != selectedAreaInfo.startIndex && startIndex <= selectedAreaInfo.endIndex) {
                        if (startIndex in this.startIndex..this.endIndex) {
                            if (selectedAreaInfo.endIndex - startIndex + 1 >= minLength && selectedAreaInfo.endIndex - startIndex + 1 <= maxLength) {
                                selectedAreaInfo.startIndex = startIndex
                                // The times are taken from the last bar and the length before it
                                // is updated below.
                                selectedAreaInfo.endPrintTime =
                                    valueInfoList[valueInfoList.size - 1].printTime
                                selectedAreaInfo.beginPrintTime =
                                    valueInfoList[valueInfoList.size - 1 - selectedAreaInfo.length + 1].printTime
                                selectedAreaInfo.endTimeMs = valueInfoList[valueInfoList.size - 1].timeMs
                                selectedAreaInfo.beginTimeMs =
                                    valueInfoList[valueInfoList.size - 1 - selectedAreaInfo.length + 1].timeMs
                                selectedAreaInfo.length =
                                    selectedAreaInfo.endIndex - selectedAreaInfo.startIndex + 1
                                // Stores the accepted candidate x, with the finger's y, as the new
                                // reference point.
                                dragOrigin.set(leftX + event.x - dragOrigin.x, event.y)
                            }
                        }
                    }
                    // While dragging, every move is consumed, even when the candidate is rejected.
                    return true
                }

                MotionEvent.ACTION_UP -> if (dragging) {
                    dragging = false
                    // The listener hears the new length only on release, and the series is rebuilt
                    // on the next updateMaxMinValue.
                    actionListener?.onSelectedAreaChanged(selectedAreaInfo.length)
                    needsRecalc = true
                    return true
                }
            }
        }

        return false
    }

    override fun updateMaxMinValue(startIndex: Int, endIndex: Int, indexFraction: Float) {
        super.updateMaxMinValue(startIndex, endIndex, indexFraction)
        // Indexes are resolved first, so the resample and the range below use the current run.
        updateCustomInfoIndex(false)
        if (needsRecalc) {
            needsRecalc = false
            // Snapshots the run indexes that selectedValues belongs to. Drawing uses these
            // snapshots, not the live run, so the drawn line matches the series until the next
            // recalc.
            valueStartIndex = selectedAreaInfo.startIndex
            valueEndIndex = selectedAreaInfo.endIndex
            val requestStartIndex = valueStartIndex
            val requestEndIndex = valueEndIndex
            if (requestStartIndex >= 0 && requestEndIndex >= 0) {
                selectedValues = valueCalculator.resampleCloses(
                    valueInfoList,
                    requestStartIndex,
                    requestEndIndex
                )
            } else {
                selectedValues.clear()
            }
        }
        // Folds the visible future values into maxMin so the lines fit within the chart's vertical
        // scale.
        for (i in this.startIndex..this.endIndex) {
            for (info in futureDataInfoList) {
                if (i in info.lineStartIndex..info.lineEndIndex) {
                    maxMin.apply(info.valueArray[i - info.lineStartIndex])
                }
            }
        }
    }

    fun updateCustomInfoIndex(changeChartIndex: Boolean) {
        // While active, the run ends at the last bar. For example, 100 bars with length 20 begin
        // at index 80 and end at 99, while 10 bars with length 20 shrink the length to 10 and
        // begin at 0.
        if (isActive) {
            if (valueInfoList.size - 1 - selectedAreaInfo.length + 1 < 0) {
                selectedAreaInfo.length = valueInfoList.size
            }
            selectedAreaInfo.endPrintTime = valueInfoList[valueInfoList.size - 1].printTime
            selectedAreaInfo.beginPrintTime =
                valueInfoList[valueInfoList.size - 1 - selectedAreaInfo.length + 1].printTime
            selectedAreaInfo.endTimeMs = valueInfoList[valueInfoList.size - 1].timeMs
            selectedAreaInfo.beginTimeMs =
                valueInfoList[valueInfoList.size - 1 - selectedAreaInfo.length + 1].timeMs
            // The indexes come from a time lookup through parent rather than directly from
            // positions.
            selectedAreaInfo.startIndex = parent.getValueInfoIndexByTime(
                selectedAreaInfo.beginPrintTime,
                null,
                selectedAreaInfo.beginTimeMs
            )
            selectedAreaInfo.endIndex =
                parent.getValueInfoIndexByTime(selectedAreaInfo.endPrintTime, null, selectedAreaInfo.endTimeMs)
        } else {
            // While inactive, the stored times decide the indexes, and the length is recomputed
            // from them.
            selectedAreaInfo.startIndex = parent.getValueInfoIndexByTime(
                selectedAreaInfo.beginPrintTime,
                null,
                selectedAreaInfo.beginTimeMs
            )
            selectedAreaInfo.endIndex =
                parent.getValueInfoIndexByTime(selectedAreaInfo.endPrintTime, null, selectedAreaInfo.endTimeMs)
            selectedAreaInfo.length = selectedAreaInfo.endIndex - selectedAreaInfo.startIndex + 1
        }
        // Additional runs are always resolved from their stored times, whether or not the layer is
        // active.
        for (additionalArea in additionalAreaInfoList) {
            additionalArea.startIndex = parent.getValueInfoIndexByTime(
                additionalArea.beginPrintTime,
                null,
                additionalArea.beginTimeMs
            )
            additionalArea.endIndex =
                parent.getValueInfoIndexByTime(additionalArea.endPrintTime, null, additionalArea.endTimeMs)
            additionalArea.length = additionalArea.endIndex - additionalArea.startIndex + 1
        }

        val maxStartIndex = selectedAreaInfo.startIndex
        var maxEndIndex = selectedAreaInfo.endIndex

        var maxLeadingCount = 0
        for (info in futureDataInfoList) {
            // Every line starts at the run's end bar. For example, an end of 99 and 21 values give
            // a line spanning 99..119.
            info.lineStartIndex = selectedAreaInfo.endIndex
            info.lineEndIndex = info.lineStartIndex + info.valueArray.size - 1

            // Counts the bars a line runs past the data. For example, 119 - 100 + 1 = 20 with 100
            // bars. Lines within the data leave the count at its floor of 0.
            maxLeadingCount =
                max(maxLeadingCount, info.lineEndIndex - valueInfoList.size + 1)
            maxEndIndex = max(maxEndIndex, info.lineEndIndex)
        }
        maxLeadingIndicatorCount = maxLeadingCount
        // The chart scrolls only when requested and at least one line exists.
        if (changeChartIndex && futureDataInfoList.isNotEmpty()) {
            parent.changeCrosshairBoxState(ChartCustomActionLayout.BoxState.NORMAL)
            parent.setChartIndexSafely(maxStartIndex, maxEndIndex)
        }
    }

    /** 依目前資料與圖表週期計算建議的區間長度。 */
    val recommendedLength: Int
        get() = valueCalculator.estimatePeriod(valueInfoList, parent.chartInterval)

    override fun getCrosshairInfo(index: Int): List<CrosshairInfo> {
        // Without future lines, the base crosshair rows are used.
        if (futureDataInfoList.isEmpty()) {
            return super.getCrosshairInfo(index)
        }

        // Takes the union of all line ranges. A crosshair index outside it falls back to the base
        // rows.
        var startIndex = 99999999
        var endIndex = 0
        for (info in futureDataInfoList) {
            startIndex = min(startIndex, info.lineStartIndex)
            endIndex = max(endIndex, info.lineEndIndex)
        }

        if (index < startIndex || index > endIndex) {
            return super.getCrosshairInfo(index)
        }

        val crosshairInfoList = ArrayList<CrosshairInfo>()
        // Past the data, the first row shows the bar offset. For example, 100 bars and index 104
        // give an offset of 5, which is multiplied by chartInterval for chart types 0 and 4.
        if (index >= valueInfoList.size) {
            val offset = index - valueInfoList.size + 1
            val offsetUnit = when (parent.chartType) {
                0, 4 -> (offset * parent.chartInterval).toString() + ""
                1, 2, 3 -> offset.toString() + ""
                else -> decodeString("")
            }
            crosshairInfoList.add(CrosshairInfo(offsetUnit))
            crosshairInfoList.add(
                CrosshairInfo(
                    ChartLayoutSetting.xorText(""),
                    "",
                    CrosshairInfo.Type.SUB_BOLD
                )
            )
        } else {
            crosshairInfoList.add(
                CrosshairInfo(
                    decodeString(""),
                    "",
                    CrosshairInfo.Type.MAIN_BOLD
                )
            )
        }
        for ((i, info) in futureDataInfoList.withIndex()) {
            // When nothing is highlighted, and always for the main line, rows use RATE. Otherwise
            // the highlighted row is bold and the rest are transparent.
            val futureRateType = if (i != 0 && highlightedIndex != -1) {
                if (i == highlightedIndex) CrosshairInfo.Type.RATE_BOLD else CrosshairInfo.Type.RATE_TRANS
            }
            else CrosshairInfo.Type.RATE
            val lineStartIndex = info.lineStartIndex
            if (index in lineStartIndex..info.lineEndIndex) {
                val futureValue = info.valueArray[index - info.lineStartIndex]
                val futureValueText =
                    parent.getOverlayFormattedNumber(futureValue)

                // Change in percent against the latest close. For example, a value of 105 against
                // a close of 100 gives 5.0. Positive rates get a prefix.
                val rate = futureValue / valueInfoList.last().close * 100 - 100
                var rateText = ""
                if (rate > 0) {
                    rateText = ChartLayoutSetting.xorText("")
                }
                rateText += ChartCommon.getFormattedNumber(rate, 2) + ""
                val crosshairInfo =
                    CrosshairInfo(info.name, futureValueText, rateText, rate, futureRateType)
                crosshairInfo.highlighted = i == highlightedIndex
                crosshairInfoList.add(crosshairInfo)
            } else {
                crosshairInfoList.add(
                    CrosshairInfo(
                        info.name,
                        decodeString(""),
                        "",
                        0.0,
                        futureRateType
                    )
                )
            }
            // A separator row follows the main line when more lines come after it.
            if (i == 0 && futureDataInfoList.size > 1) {
                crosshairInfoList.add(
                    CrosshairInfo(
                        ChartLayoutSetting.xorText(""),
                        "",
                        CrosshairInfo.Type.MAIN_BOLD
                    )
                )
            }
        }
        return crosshairInfoList
    }

    /**
     * Reports the overhang computed in updateCustomInfoIndex.
     */
    override fun getMaxLeadingIndicatorCount(): Int = maxLeadingIndicatorCount

    companion object {
        private val DEFAULT_LABEL = decodeString("")
        private val TEAL_COLOR = Color.rgb(4, 170, 137)
        private val TEAL_REVERSE_COLOR = Color.rgb(0, 168, 140)
        private const val UNIT = 1
        private val BORDER_COLOR = Color.rgb(221, 221, 221)
        private val DARK_BOX_COLOR = Color.rgb(34, 34, 34)
        private const val FILL_ALPHA = 38
        private val WHITE = Color.WHITE
        private val LINE_COLOR = Color.rgb(4, 170, 137)
        private const val LINE_WIDTH = 2f
        private const val SECONDARY_LINE_WIDTH = 2f
        private const val DIMMED_ALPHA = 72
        private const val BUTTON_ALPHA = 230
        private const val DEFAULT_TEXT_SIZE = 13
        private const val DEFAULT_PADDING = 10
        private const val VERTICAL_PADDING_DP = 7
        private const val BOTTOM_MARGIN_DP = 6
        private const val HIT_AREA_DP = 25
        private const val STROKE_WIDTH_DP = 1
        private const val HIGHLIGHT_DISTANCE_DP = 50
        private const val HIGHLIGHT_STROKE_WIDTH = 6f

        /**
         * The key returned by getOriginalSettingKey.
         */
        @JvmField
        val SETTING_KEY: String = ChartLayoutSetting.xorText("")
    }
}
