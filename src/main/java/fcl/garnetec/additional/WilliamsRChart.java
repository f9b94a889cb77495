/*
 * Computes Williams %R for each bar: how far the close sits below the highest high of a trailing
 * window, scaled by that window's high-low range to lie between 0 and -100. Reference lines are
 * drawn at -20 and -80, and the vertical range is fixed to include 0 and -100.
 * onProcessSnapshotData fills every point, onProcessRealtimeData recomputes only the newest, and
 * onCalcXY sets the positions and line heights that onDraw and onDrawValueText read. Each BarPoint
 * keeps its horizontal pixel in y and its vertical pixel in x, and the draw calls pass them in
 * that swapped order.
 */
package fcl.garnetec.additional;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import fcl.garnetec.ChartView;
import fcl.garnetec.ChartWord;
import fcl.garnetec.CrosshairInfo;
import garnetec.setting.SettingInfo;
import fcl.util.StringDecoder;

import java.util.ArrayList;
import java.util.List;

public class WilliamsRChart extends AdditionalChart {
    /**
     * Changing these constants alone does not move the reference lines, because onCalcXY uses the
     * literals -20.0 and -80.0.
     */
    public static final int BASE_LINE_MAX = -20;
    public static final int BASE_LINE_MIN = -80;
    public static final int BASE_LINE_COLOR = Color.rgb(128, 128, 128);
    public static final int BASE_LINE_WIDTH = 3;
    private static final int PERIOD_INDEX = 0;
    public static final String SETTING_KEY = StringDecoder.decodeString("");

    /**
     * One BarPoint per valueInfoList entry at the same index.
     */
    private ArrayList<BarPoint> points = new ArrayList<>();
    /**
     * Vertical pixels of -20 and -80, set by onCalcXY and read by onDraw.
     */
    private float upperLineY, lowerLineY;

    @Override
    protected String getOriginalTitle() {
        return ChartWord.TITLE_WILLIAMS_R.get();
    }

    @Override
    protected String getOriginalSettingKey() {
        return StringDecoder.decodeString("");
    }

    public WilliamsRChart(ChartView chartView) {
        super(chartView);
    }

    @Override
    public void regulateSettingInfo(List<SettingInfo> info) {
        super.regulateSettingInfo(info);

        // A period below 1 becomes 1, so the window always contains at least the current bar.
        if (info.get(PERIOD_INDEX).value < 1)
            info.get(PERIOD_INDEX).value = 1;
    }

    @Override
    public void onDrawSettingBox(Canvas canvas, float top, float left) {
        labelDrawer.startDraw(canvas, top, left)
                .drawText(ChartWord.TITLE_WILLIAMS_R.get())
                .drawMultipleChartId(multipleChartId)
                .drawText((int) settings.get(PERIOD_INDEX).value)
                .finishDraw();
    }

    @Override
    public void onDrawValueText(Canvas canvas) {
        super.onDrawValueText(canvas);
        valueTextDrawer.drawCurrentValue(canvas, getProperColor(PERIOD_INDEX), chartRect, getValueStringWithValue(points.get(endIndex).value), points.get(endIndex).x);
    }

    @Override
    public void onProcessSnapshotData() {
        points.clear();
        for (int index = 0; index < valueInfoList.size(); ++index) {
            BarPoint aPoint = new BarPoint();

            // The first value is at period minus one. For example, period 14 first fills index 13,
            // whose window is indices 0 to 13.
            if (index >= settings.get(PERIOD_INDEX).value - 1) {
                // The window starts from the current bar's high and low, and the loop adds the
                // period minus one bars before it.
                double max = valueInfoList.get(index).high;
                double min = valueInfoList.get(index).low;
                // For example, high 110, low 90 and close 105 give (110 - 105) / 20 * -100 = -25.
                // A close at the high gives 0 and a close at the low gives -100.
                for (int i = 1; i < settings.get(PERIOD_INDEX).value; ++i) {
                    max = Math.max(max, valueInfoList.get(index - i).high);
                    min = Math.min(min, valueInfoList.get(index - i).low);
                }
                // A flat range has no defined position, so the midpoint is used
                if (max == min)
                    aPoint.value = -50;
                else
                    aPoint.value = (max - valueInfoList.get(index).close) / (max - min) * -100;
            }

            points.add(aPoint);
        }
    }

    @Override
    public void onProcessRealtimeData(boolean newData, boolean removeFront) {
        if (newData)
            points.add(new BarPoint());
        if (removeFront)
            points.remove(0);

        int index = points.size() - 1;
        // Only the newest point is recomputed, once index reaches period minus one.
        if (index < settings.get(PERIOD_INDEX).value - 1)
            return;

        BarPoint aPoint = points.get(index);
        double max = valueInfoList.get(index).high;
        double min = valueInfoList.get(index).low;
        for (int i = 1; i < settings.get(PERIOD_INDEX).value; ++i) {
            max = Math.max(max, valueInfoList.get(index - i).high);
            min = Math.min(min, valueInfoList.get(index - i).low);
        }
        // Uses the same flat-range rule and formula as onProcessSnapshotData, so the two must
        // change together.
        if (max == min)
            aPoint.value = -50;
        else
            aPoint.value = (max - valueInfoList.get(index).close) / (max - min) * -100;
    }

    @Override
    public int getUnavailableStartIndex() {
        // Period 14 gives 13, the first index that holds a computed value.
        return (int) settings.get(PERIOD_INDEX).value - 1;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        chartCommonPaint.setStyle(Paint.Style.STROKE);

        // The reference lines are drawn before the %R segments so the segments appear on top.
        chartCommonPaint.setSubChartColor(BASE_LINE_COLOR);
        chartCommonPaint.setStrokeWidth(BASE_LINE_WIDTH);
        canvas.drawLine(chartRect.left, upperLineY, chartRect.right, upperLineY, chartCommonPaint);
        canvas.drawLine(chartRect.left, lowerLineY, chartRect.right, lowerLineY, chartCommonPaint);

        chartCommonPaint.setSubChartColor(getProperColor(PERIOD_INDEX));
        chartCommonPaint.setStrokeWidth(settings.get(PERIOD_INDEX).width);

        // Draws a segment from i to i + 1 for each visible pair, skipping segments that start
        // before period minus one. Arguments go in (y, x) order because the fields are swapped.
        for (int i = startIndex; i < endIndex; ++i) {
            if (i < settings.get(PERIOD_INDEX).value - 1)
                continue;
            canvas.drawLine(
                    points.get(i).y, points.get(i).x,
                    points.get(i + 1).y, points.get(i + 1).x,
                    chartCommonPaint);
        }
    }

    @Override
    public void updateMaxMinValue(int startIndex, int endIndex, float anchor) {
        super.updateMaxMinValue(startIndex, endIndex, anchor);
        // Only 0 and -100 are applied, the bounds the formula can produce; the point values
        // themselves are not scanned.
        maxMin.apply(0.0);
        maxMin.apply(-100.0);
    }

    @Override
    public void onCalcXY(RectF rect) {
        super.onCalcXY(rect);

        for (int i = startIndex; i <= endIndex; ++i) {
            if (i < settings.get(PERIOD_INDEX).value - 1)
                continue;
            BarPoint aPoint = points.get(i);
            aPoint.y = chartRect.left + candleWidth * (i - startIndex + .5f - indexFraction);
            // The horizontal pixel goes into y and the vertical into x, matching the swapped order
            // in onDraw.
            aPoint.x = getYPositionByValue(aPoint.value);
        }
        upperLineY = getYPositionByValue(-20.0);
        lowerLineY = getYPositionByValue(-80.0);
    }

    public static List<SettingInfo> getOriginalDefaultSettingInfo() {
        ArrayList<SettingInfo> result = new ArrayList<>();
        // The default period is 14, with a line width of 2.
        result.add(new SettingInfo(ChartWord.PERIOD.get(), SettingInfo.Type.VALUE_LINE, 14f,
                Color.rgb(231, 25, 9), 2, false));
        return result;
    }

    @Override
    public List<CrosshairInfo> getCrosshairInfo(int index) {
        if (index > endIndex)
            return super.getCrosshairInfo(index);

        BarPoint aPoint = points.get(index);
        int period = (int) settings.get(0).value;
        ArrayList<CrosshairInfo> result = new ArrayList<>();
        // Indices before period minus one show a placeholder string instead of a value.
        result.add(new CrosshairInfo(getTitle(), index < period - 1 ? yuku.ambilwarna.e.M("") : getValueStringWithValue(aPoint.value), CrosshairInfo.Type.MAIN));

        return result;
    }
}
