/*
 * Draws a Mass Index line: for each bar it takes a 9-period EMA of the high-low range, then a
 * 9-period EMA of that EMA, divides the first by the second, and sums the last `period` ratios.
 * Values are stored in `points`, one per entry of `valueInfoList` at the same index.
 * `onProcessSnapshotData` rebuilds every point, while `onProcessRealtimeData` updates only the
 * newest one. The usual frame order is `updateMaxMinValue` for the vertical range, then `onCalcXY`
 * for positions, then `onDraw` and `onDrawValueText`, which use the coordinates stored by
 * `onCalcXY`. A grey reference line at 26.5 is drawn across the chart.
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
import garnetec.setting.SettingInfo;
import fcl.garnetec.setting.view.ItemPopupMenu;
import fcl.garnetec.library.MovingAverageCalculator;

import java.util.ArrayList;
import java.util.List;

public class MassIndexChart extends AdditionalChart {

    /**
     * Used as the period of both EMAs. The same value enters the availability threshold `period +
     * 2 * EMA_PERIOD - 3`, which repeats across several methods below and must be kept the same in
     * all of them.
     */
    private static final int EMA_PERIOD = 9;
    private static final int START_OFFSET = 0;
    private static final int BASE_LINE_WIDTH = 3;
    private static final int BASE_LINE_COLOR = Color.rgb(128, 128, 128);
    /**
     * Level of the grey horizontal reference line. It is also always fed into the vertical range.
     */
    private static final double BASE_LINE_VALUE = 26.5;
    /**
     * Computed by the same expression that `getOriginalSettingKey` returns.
     */
    public static final String SETTING_KEY = MovingAverageCalculator.decode("");

    /**
     * One entry per bar, index-aligned with `valueInfoList`. `lower` holds the range EMA, `peak`
     * the EMA of `lower`, `value` their ratio, and `upper` the summed ratio that is plotted.
     */
    private ArrayList<CrossPoint> points = new ArrayList<>();
    private float baseLineY;

    /**
     * The single setting is the summing period, 25 by default. `regulateSettingInfo` clamps it to
     * at least 1.
     */
    public static List<SettingInfo> getOriginalDefaultSettingInfo() {
        List<SettingInfo> list = new ArrayList<>();
        list.add(new SettingInfo(ChartWord.PERIOD.get(), SettingInfo.Type.VALUE_LINE, 25, Color.rgb(231, 25, 9), 2.f, false));
        return list;
    }

    @Override
    protected String getOriginalTitle() {
        return ChartWord.TITLE_MASS_INDEX.get();
    }

    @Override
    protected String getOriginalSettingKey() {
        return MovingAverageCalculator.decode("");
    }

    // First index at which the summed ratio is available
    @Override
    public int getUnavailableStartIndex() {
        // With the default period of 25, this is 25 + 18 - 3 = 40. With the minimum period of 1,
        // it is 16.
        return (int)settings.get(0).value + 2 * EMA_PERIOD - 3;
    }

    public MassIndexChart(ChartView view) {
        super(view);
    }

    @Override
    public void updateMaxMinValue(int i, int j, float candleOffset) {
        super.updateMaxMinValue(i, j, candleOffset);
        // Applied before any point, so the 26.5 line stays inside the vertical range even when
        // every visible sum lies above or below it.
        maxMin.apply(BASE_LINE_VALUE);

        // Points before the threshold never had `upper` assigned, so they are left out of the
        // range.
        for (int k = startIndex; k <= endIndex; ++k) {
            if (k >= settings.get(0).value + 2 * EMA_PERIOD - 3)
                maxMin.apply(points.get(k).upper);
        }
    }

    @Override
    public void onCalcXY(RectF rect) {
        super.onCalcXY(rect);
        for (int k = startIndex; k <= endIndex; ++k) {
            CrossPoint p = points.get(k);
            // Centres the point in its candle slot. For example, with `k == startIndex` and
            // `indexFraction` 0, x is `chartRect.left + 0.5 * candleWidth`.
            p.x = chartRect.left + candleWidth * (k - startIndex + 0.5F - indexFraction);
            p.y = getYPositionByValue(p.upper);
        }

        // Recomputed on every layout because the vertical scale depends on the current `maxMin`.
        baseLineY = getYPositionByValue(BASE_LINE_VALUE);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        chartCommonPaint.setStyle(Paint.Style.STROKE);

        chartCommonPaint.setSubChartColor(BASE_LINE_COLOR);
        chartCommonPaint.setStrokeWidth(BASE_LINE_WIDTH);
        canvas.drawLine(chartRect.left, baseLineY, chartRect.right, baseLineY, chartCommonPaint);

        // Stops before `endIndex` because each segment also reads `k + 1`. A segment is drawn only
        // when its start is past the threshold, and then its end is past it too.
        for (int k = startIndex; k < endIndex; ++k) {
            CrossPoint start = points.get(k);
            CrossPoint end = points.get(k + 1);
            if (k >= settings.get(0).value + 2 * EMA_PERIOD - 3) {
                chartCommonPaint.setSubChartColor(getProperColor(0));
                chartCommonPaint.setStrokeWidth(settings.get(0).width);
                canvas.drawLine(start.x, start.y, end.x, end.y, chartCommonPaint);
            }
        }
    }

    @Override
    public void onDrawValueText(Canvas canvas) {
        super.onDrawValueText(canvas);
        // Labels the newest visible sum at the y position stored by `onCalcXY`.
        valueTextDrawer.drawCurrentValue(canvas, getProperColor(0), chartRect,
                getValueStringWithValue(points.get(endIndex).upper), points.get(endIndex).y);
    }

    @Override
    public void onProcessRealtimeData(boolean bAdd, boolean bRemove) {
        // `bAdd` and `bRemove` mirror a bar appended to, or dropped from the front of,
        // `valueInfoList`, so the indices of both lists stay aligned. Only the last point is then
        // recomputed.
        if (bAdd)
            points.add(new CrossPoint());
        if (bRemove)
            points.remove(0);

        int i = points.size() - 1;
        CrossPoint p = points.get(i);
        // `lower` must be set before `peak`, because the `peak` EMA reads `lower` at the same
        // index `i`.
        p.lower = ChartCommon.ema(valueInfoList, points, i, START_OFFSET, EMA_PERIOD, (vi) -> (vi.high - vi.low), (k) -> k.lower);
        p.peak = ChartCommon.ema(points, points, i, EMA_PERIOD - 1, EMA_PERIOD, (k) -> k.lower, (k) -> k.peak);
        // A zero `peak` gives a ratio of 0 instead of a division by zero.
        if (p.peak != 0)
            p.value = p.lower / p.peak;
        else
            p.value = 0;

        if (i >= settings.get(0).value + 2 * EMA_PERIOD - 3) {
            double sum = p.value;
            // Adds the `period - 1` earlier ratios, so the sum covers indices `i - period + 1` to
            // `i`. For example, with period 25 at `i = 40`, it covers indices 16 to 40, which are
            // always valid once the threshold is met.
            for (int k = 1; k < settings.get(0).value; ++k) {
                CrossPoint target = points.get(i - k);
                sum += target.value;
            }
            p.upper = sum;
        }
    }

    @Override
    public void onProcessSnapshotData() {
        // Every point is rebuilt from scratch, so earlier sums never carry stale values.
        points.clear();

        for (int k = 0; k < valueInfoList.size(); ++k) {
            CrossPoint p = new CrossPoint();
            // Added before the EMA calls, so `points` already holds index `k` when it is passed to
            // `ChartCommon.ema`.
            points.add(p);

            p.lower = ChartCommon.ema(valueInfoList, points, k, START_OFFSET, EMA_PERIOD, (vi) -> (vi.high - vi.low), (i) -> i.lower);
            p.peak = ChartCommon.ema(points, points, k, EMA_PERIOD - 1, EMA_PERIOD, (i) -> i.lower, (i) -> i.peak);
            if (p.peak != 0)
                p.value = p.lower / p.peak;
            else
                p.value = 0;

            if (k >= settings.get(0).value + 2 * EMA_PERIOD - 3) {
                double sum = p.value;
                for (int i = 1; i < settings.get(0).value; ++i) {
                    CrossPoint target = points.get(k - i);
                    sum += target.value;
                }
                p.upper = sum;
            }
        }
    }

    @Override
    public List<CrosshairInfo> getCrosshairInfo(int index) {
        // Indices beyond the last visible bar are left to the base class.
        if (index > endIndex)
            return super.getCrosshairInfo(index);
        CrossPoint p = points.get(index);
        int period = (int)settings.get(0).value;
        List<CrosshairInfo> list = new ArrayList<>();
        // Before the threshold, no sum exists, so a fixed text is shown in place of a number.
        list.add(new CrosshairInfo(getTitle(), index < period + 2 * EMA_PERIOD - 3 ? ItemPopupMenu.decode("") : getValueStringWithValue(p.upper), CrosshairInfo.Type.MAIN));
        return list;
    }

    @Override
    public void onDrawSettingBox(Canvas canvas, float startX, float baseLineY) {
        labelDrawer.startDraw(canvas, startX, baseLineY)
                .drawText(ChartWord.TITLE_MASS_INDEX.get())
                .drawMultipleChartId(multipleChartId)
                .drawText((int) settings.get(0).value)
                .finishDraw();
    }

    @Override
    public void regulateSettingInfo(List<SettingInfo> settingInfos) {
        super.regulateSettingInfo(settingInfos);
        // A period below 1 is raised to 1. In that case, the sum is just the current ratio,
        // because the inner loop never runs.
        if (settingInfos.get(0).value < 1)
            settingInfos.get(0).value = 1;
    }
}
