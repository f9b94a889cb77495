/*
 * Computes and draws a MACD-style sub-chart. onProcessSnapshotData builds one MACDPoint per
 * ValueInfo, holding a short and a long EMA of close, their difference (upper), an EMA of that
 * difference (amount) and the gap between the two (lower); onProcessRealtimeData recomputes only
 * the newest point. updateMaxMinValue sets the value range, onCalcXY turns the visible points into
 * screen coordinates, and onDraw paints from those coordinates, so these must run in that order
 * after the data is processed. The settings list holds the short, long and smoothing periods at
 * indexes 0–2 and line styles at indexes 2–4.
 */
package fcl.garnetec.additional;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import fcl.garnetec.ChartCommon;
import fcl.garnetec.ChartView;
import fcl.garnetec.ChartWord;
import fcl.garnetec.CrosshairInfo;
import fcl.garnetec.library.ChartLinePathMaker;
import garnetec.setting.ChartTheme;
import garnetec.setting.SettingInfo;
import fcl.garnetec.setting.view.ViewStringResolver;

import java.util.ArrayList;
import java.util.List;

public class MACDChart extends AdditionalChart {
    /**
     * Positions in settings: index 1 holds the long period and index 2 the smoothing period, so
     * MACD_LINE_INDEX and SIGNAL_LINE_INDEX are also used to read those periods.
     */
    private static final int SHORT_PERIOD_INDEX = 0;
    private static final int MACD_LINE_INDEX = 1;
    private static final int SIGNAL_LINE_INDEX = 2;
    private static final int DIFF_LINE_INDEX = 3;
    private static final int HISTOGRAM_INDEX = 4;

    public static final String SETTING_KEY = ChartTheme.decodeString("");
    public static final int COLOR_OSCILLATOR_UP = Color.rgb(208, 42, 85);
    public static final int COLOR_OSCILLATOR_DOWN = Color.rgb(53, 42, 191);
    private static final int ZERO_LINE_COLOR = Color.rgb(187, 187, 187);
    /**
     * Screen y of value 0, set in onCalcXY and read by onDraw both for the zero line and as the
     * fill baseline.
     */
    private float zeroLineY;
    /**
     * One entry per element of valueInfoList at the same index; rebuilt on snapshot, appended to
     * or trimmed on realtime updates.
     */
    private ArrayList<MACDPoint> points = new ArrayList<>();

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // First index at which upper is drawn; with the default long period of 26 this is 25.
        int macdSignalStartIdx = (int) settings.get(MACD_LINE_INDEX).value - 1;
        // First index at which amount and lower are drawn: long + smooth - 2, so 26 + 9 - 2 = 33
        // with the defaults, the same value getUnavailableStartIndex returns.
        int histogramStartIdx = (int) settings.get(MACD_LINE_INDEX).value + (int) settings.get(SIGNAL_LINE_INDEX).value - 2;

        // The lower series is filled against zeroLineY twice in the up color, first at half alpha
        // and then at full alpha with the last argument false.
        chartCommonPaint.setSubChartColor(COLOR_OSCILLATOR_UP);
        chartCommonPaint.setStrokeWidth(2.0F);
        chartCommonPaint.setSubChartAlpha(128);
        ChartLinePathMaker.INSTANCE.fillPath(canvas, chartCommonPaint, points, histogramStartIdx, startIndex, endIndex,
                point -> point.width, point -> point.y, chartRect.bottom, point -> zeroLineY, chartRect.top, true);
        chartCommonPaint.setSubChartAlpha(255);
        ChartLinePathMaker.INSTANCE.fillPath(canvas, chartCommonPaint, points, histogramStartIdx, startIndex, endIndex,
                point -> point.width, point -> point.y, chartRect.bottom, point -> zeroLineY, chartRect.top, false);

        // Same two fills in the down color, with chartRect.top and chartRect.bottom swapped in the
        // arguments.
        chartCommonPaint.setSubChartColor(COLOR_OSCILLATOR_DOWN);
        chartCommonPaint.setStrokeWidth(2.0F);
        chartCommonPaint.setSubChartAlpha(128);
        ChartLinePathMaker.INSTANCE.fillPath(canvas, chartCommonPaint, points, histogramStartIdx, startIndex, endIndex,
                point -> point.width, point -> point.y, chartRect.top, point -> zeroLineY, chartRect.bottom, true);
        chartCommonPaint.setSubChartAlpha(255);
        ChartLinePathMaker.INSTANCE.fillPath(canvas, chartCommonPaint, points, histogramStartIdx, startIndex, endIndex,
                point -> point.width, point -> point.y, chartRect.top, point -> zeroLineY, chartRect.bottom, false);

        // Style is switched to STROKE here, before the zero line and the three polylines.
        chartCommonPaint.setStyle(Paint.Style.STROKE);
        chartCommonPaint.setStrokeWidth(2.0F);
        chartCommonPaint.setSubChartColor(ZERO_LINE_COLOR);
        canvas.drawLine(chartRect.left, zeroLineY, chartRect.right, zeroLineY, chartCommonPaint);

        // lower is stroked with the HISTOGRAM_INDEX style, amount with SIGNAL_LINE_INDEX and upper
        // with DIFF_LINE_INDEX; the settings.get literals 4, 2 and 3 match those constants.
        chartCommonPaint.setSubChartColor(getProperColor(HISTOGRAM_INDEX));
        chartCommonPaint.setStrokeWidth(settings.get(4).width);
        ChartLinePathMaker.INSTANCE.strokePath(canvas, chartCommonPaint, points, histogramStartIdx, startIndex, endIndex,
                point -> point.width, point -> point.y);

        chartCommonPaint.setSubChartColor(getProperColor(SIGNAL_LINE_INDEX));
        chartCommonPaint.setStrokeWidth(settings.get(2).width);
        ChartLinePathMaker.INSTANCE.strokePath(canvas, chartCommonPaint, points, histogramStartIdx, startIndex, endIndex,
                point -> point.width, point -> point.bottom);

        chartCommonPaint.setSubChartColor(getProperColor(DIFF_LINE_INDEX));
        chartCommonPaint.setStrokeWidth(settings.get(3).width);
        // The upper line starts earlier than the other two, at macdSignalStartIdx.
        ChartLinePathMaker.INSTANCE.strokePath(canvas, chartCommonPaint, points, macdSignalStartIdx, startIndex, endIndex,
                point -> point.width, point -> point.top);
    }

    @Override
    public void onProcessSnapshotData() {
        points.clear();
        int pointsSize = valueInfoList.size();

        // With no input, points stays empty.
        if (pointsSize == 0) return;

        int shortPeriod = (int) settings.get(SHORT_PERIOD_INDEX).value;
        int longPeriod = (int) settings.get(MACD_LINE_INDEX).value;
        int smoothPeriod = (int) settings.get(SIGNAL_LINE_INDEX).value;

        // Each point is added to points before ema runs, because ema is handed points together
        // with an accessor for the very field being set.
        for (int i = 0; i < pointsSize; i++) {
            MACDPoint point = new MACDPoint(this);
            points.add(point);
            point.signal = ChartCommon.ema(valueInfoList, points, i, 0, shortPeriod, info -> info.close, p -> p.signal);
            point.trough = ChartCommon.ema(valueInfoList, points, i, 0, longPeriod, info -> info.close, p -> p.trough);
            // upper is the short EMA minus the long EMA, for example 101.5 - 100.2 = 1.3.
            point.upper = point.signal - point.trough;
            // amount smooths upper over smoothPeriod. The start argument is longPeriod - 1, the
            // first index at which upper is treated as valid.
            point.amount = ChartCommon.ema(points, points, i, longPeriod - 1, smoothPeriod, p -> p.upper, p -> p.amount);
            point.lower = point.upper - point.amount;
        }
    }

    @Override
    public List<CrosshairInfo> getCrosshairInfo(int index) {
        // Indexes past the last visible point are handled by the base class.
        if (index > endIndex) return super.getCrosshairInfo(index);

        MACDPoint point = points.get(index);
        int longPeriod = (int) settings.get(MACD_LINE_INDEX).value;
        int smoothPeriod = (int) settings.get(SIGNAL_LINE_INDEX).value;
        ArrayList<CrosshairInfo> list = new ArrayList<>();

        list.add(new CrosshairInfo(getTitle()));
        // Below index longPeriod - 1 the MACD value is replaced by fixed text, and below
        // longPeriod + smoothPeriod - 2 so are the signal and diff values; with the defaults the
        // bounds are 25 and 33.
        list.add(new CrosshairInfo(ChartTheme.decodeString(""), index < longPeriod - 1 ? ViewStringResolver.decodeString("") : getValueStringWithValue(point.upper)));
        list.add(new CrosshairInfo(ChartWord.SIGNAL.get(), index < longPeriod - 1 + smoothPeriod - 1 ? ChartTheme.decodeString("") : getValueStringWithValue(point.amount)));
        list.add(new CrosshairInfo(ChartWord.DIFF.get(), index < longPeriod - 1 + smoothPeriod - 1 ? ViewStringResolver.decodeString("") : getValueStringWithValue(point.lower)));

        return list;
    }

    @Override
    public void onCalcXY(RectF chartRect) {
        super.onCalcXY(chartRect);
        for (int index = startIndex; index <= endIndex; index++) {
            MACDPoint point = points.get(index);
            // x is the centre of the candle slot, shifted by the fractional scroll; for startIndex
            // 10, index 12 and indexFraction 0.25 it is left + 2.25 * candleWidth.
            point.width = this.chartRect.left + candleWidth * (index - startIndex + 0.5f - indexFraction);
            point.top = getYPositionByValue(point.upper);
            point.bottom = getYPositionByValue(point.amount);
            point.y = getYPositionByValue(point.lower);
        }
        zeroLineY = getYPositionByValue(0.0);
    }

    @Override
    public void updateMaxMinValue(int startIndex, int endIndex, float indexFraction) {
        super.updateMaxMinValue(startIndex, endIndex, indexFraction);
        // Zero is always put in the range, so zeroLineY stays inside the chart.
        maxMin.apply(0.0);

        for (int index = this.startIndex; index <= this.endIndex; index++) {
            MACDPoint point = points.get(index);

            // The thresholds match onDraw, so values that are not drawn do not stretch the scale.
            if (index >= settings.get(MACD_LINE_INDEX).value - 1) {
                maxMin.apply(point.upper);
            }

            if (index >= settings.get(MACD_LINE_INDEX).value + settings.get(SIGNAL_LINE_INDEX).value - 2) {
                maxMin.apply(point.amount);
                maxMin.apply(point.lower);
            }
        }
    }

    @Override
    public void onProcessRealtimeData(boolean needAdd, boolean needRemoveFirst) {
        // Appending or removing first keeps points the same length as valueInfoList, since
        // lastIndex indexes both lists.
        if (needAdd) {
            points.add(new MACDPoint(this));
        }

        if (needRemoveFirst) {
            points.remove(0);
        }

        int lastIndex = points.size() - 1;
        int shortPeriod = (int) settings.get(SHORT_PERIOD_INDEX).value;
        int longPeriod = (int) settings.get(MACD_LINE_INDEX).value;
        int smoothPeriod = (int) settings.get(SIGNAL_LINE_INDEX).value;
        // Only the newest point is recomputed; its EMAs build on the values already stored in the
        // earlier points. points must not be empty here.
        MACDPoint point = points.get(lastIndex);
        point.signal = ChartCommon.ema(valueInfoList, points, lastIndex, 0, shortPeriod, info -> info.close, p -> p.signal);
        point.trough = ChartCommon.ema(valueInfoList, points, lastIndex, 0, longPeriod, info -> info.close, p -> p.trough);
        point.upper = point.signal - point.trough;
        point.amount = ChartCommon.ema(points, points, lastIndex, longPeriod - 1, smoothPeriod, p -> p.upper, p -> p.amount);
        point.lower = point.upper - point.amount;
    }

    @Override
    public void onDrawSettingBox(Canvas canvas, float x, float y) {
        // Draws the title in the DIFF_LINE_INDEX color, then the short and long periods, then the
        // signal period in the SIGNAL_LINE_INDEX color.
        labelDrawer.startDraw(canvas, x, y)
                .drawColor(getProperColor(DIFF_LINE_INDEX))
                .drawText(ChartWord.TITLE_MACD.get())
                .drawMultipleChartId(multipleChartId)
                .drawText((int) settings.get(SHORT_PERIOD_INDEX).value + ChartTheme.decodeString("") + (int) settings.get(MACD_LINE_INDEX).value)
                .drawColor(getProperColor(SIGNAL_LINE_INDEX))
                .drawText(ChartWord.SIGNAL.get() + ViewStringResolver.decodeString("") + (int) settings.get(SIGNAL_LINE_INDEX).value)
                .finishDraw();
    }

    public static List<SettingInfo> getOriginalDefaultSettingInfo() {
        ArrayList<SettingInfo> settings = new ArrayList<>();

        // Default periods are 12, 26 and 9; the last two entries carry only a color and width,
        // with value 0.
        settings.add(new SettingInfo(ChartWord.SHORT.get(), SettingInfo.Type.VALUE, 12, 0, 0, false));
        settings.add(new SettingInfo(ChartWord.LONG.get(), SettingInfo.Type.VALUE, 26, 0, 0, false));
        settings.add(new SettingInfo(ChartWord.SIGNAL.get(), SettingInfo.Type.VALUE_LINE, 9, Color.rgb(239, 174, 0), 2, false));
        settings.add(new SettingInfo(ViewStringResolver.decodeString(""), SettingInfo.Type.LINE, 0, Color.rgb(219, 17, 180), 2, false));
        settings.add(new SettingInfo(ChartWord.DIFF.get(), SettingInfo.Type.LINE, 0, Color.rgb(53, 42, 191), 2, false));

        return settings;
    }

    @Override
    public void onDrawValueText(Canvas canvas) {
        super.onDrawValueText(canvas);
        valueTextDrawer.drawCurrentValue(canvas, getProperColor(DIFF_LINE_INDEX), chartRect,
                getValueStringWithValue(points.get(endIndex).upper), points.get(endIndex).top);
        valueTextDrawer.drawCurrentValue(canvas, getProperColor(SIGNAL_LINE_INDEX), chartRect,
                getValueStringWithValue(points.get(endIndex).amount), points.get(endIndex).bottom);
        valueTextDrawer.drawCurrentValue(canvas, getProperColor(HISTOGRAM_INDEX), chartRect,
                getValueStringWithValue(points.get(endIndex).lower), points.get(endIndex).y);
    }

    @Override
    protected String getOriginalSettingKey() {
        return ChartTheme.decodeString("");
    }

    @Override
    protected String getOriginalTitle() {
        return ChartWord.TITLE_MACD.get();
    }

    public MACDChart(ChartView chartView) {
        super(chartView);
        variableFractionDigit = true;
    }

    @Override
    public void regulateSettingInfo(List<SettingInfo> settingInfo) {
        // Forces short >= 1, long > short and smooth >= 1; for example short 12 with long 10 makes
        // long 13.
        super.regulateSettingInfo(settingInfo);
        if (settingInfo.get(0).value < 1) {
            settingInfo.get(0).value = 1;
        }
        if (settingInfo.get(1).value <= settingInfo.get(0).value) {
            settingInfo.get(1).value = settingInfo.get(0).value + 1;
        }
        if (settingInfo.get(2).value < 1) {
            settingInfo.get(2).value = 1;
        }
    }

    @Override
    public int getUnavailableStartIndex() {
        // Same bound as histogramStartIdx in onDraw: long + smooth - 2.
        return (int) settings.get(1).value + (int) settings.get(2).value - 2;
    }
}
