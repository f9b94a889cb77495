/*
 * Computes a volume ratio for each bar. Over a trailing window it adds up trans values on bars
 * whose close is above, below or equal to the previous close, and plots up plus half of equal over
 * down plus half of equal as a percentage. A gray base line is drawn at 150. onProcessSnapshotData
 * fills every point, onProcessRealtimeData fills only the newest, and onCalcXY sets the positions
 * and base line that onDraw and onDrawValueText read. Each FlowPoint stores its horizontal pixel
 * in y and its vertical pixel in x, and the drawing calls pass them in that swapped order.
 */
package fcl.garnetec.additional;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import fcl.garnetec.ChartView;
import fcl.garnetec.ChartWord;
import fcl.garnetec.CrosshairInfo;
import fcl.garnetec.library.ValueTextDrawer;
import garnetec.setting.SettingInfo;

import java.util.ArrayList;
import java.util.List;

public class VolumeRatioChart extends AdditionalChart {
    /**
     * Changing BASE_LINE_VALUE alone does not move the line, because onCalcXY and
     * updateMaxMinValue use the literal 150.0.
     */
    public static final int BASE_LINE_VALUE = 150;
    public static final int BASE_LINE_COLOR = Color.rgb(128, 128, 128);
    public static final int BASE_LINE_WIDTH = 3;
    /**
     * The only setting holds the period and its line colour and width. settings.get(0) elsewhere
     * refers to the same entry.
     */
    private static final int PERIOD_INDEX = 0;
    public static final String SETTING_KEY = ValueTextDrawer.unscramble("");
    /**
     * One FlowPoint per valueInfoList entry at the same index.
     */
    private ArrayList<FlowPoint> points = new ArrayList<>();
    /**
     * Vertical pixel of the value 150, set by onCalcXY.
     */
    private float baseLineY;

    @Override
    protected String getOriginalTitle() {
        return ChartWord.TITLE_VR.get();
    }

    @Override
    protected String getOriginalSettingKey() {
        return ValueTextDrawer.unscramble("");
    }

    public VolumeRatioChart(ChartView chartView) {
        super(chartView);
    }

    @Override
    public void regulateSettingInfo(List<SettingInfo> info) {
        super.regulateSettingInfo(info);
        int periodIndex = 0;

        // A period below 1 becomes 1. With period 1, each value compares a single bar with the bar
        // before it.
        if (info.get(periodIndex).value < 1)
            info.get(periodIndex).value = 1;
    }

    @Override
    public void onDrawSettingBox(Canvas canvas, float top, float left) {
        labelDrawer.startDraw(canvas, top, left)
                .drawText(ChartWord.TITLE_VR.get())
                .drawMultipleChartId(multipleChartId)
                .drawText((int) settings.get(0).value)
                .finishDraw();
    }

    @Override
    public void onDrawValueText(Canvas canvas) {
        super.onDrawValueText(canvas);
        // Passes x, which in this class holds the vertical pixel of the endIndex point.
        valueTextDrawer.drawCurrentValue(canvas, getProperColor(0), chartRect, getValueStringWithValue(points.get(endIndex).value), points.get(endIndex).x);
    }

    @Override
    public void onProcessSnapshotData() {
        points.clear();
        for (int index = 0; index < valueInfoList.size(); ++index) {
            FlowPoint aPoint = new FlowPoint();
            // The first value is at index period, not period minus one, because each bar in the
            // window is compared with the close one bar earlier. Period 20 first fills index 20
            // and reads back to index 0.
            if (index >= settings.get(0).value) {
                long upVol = 0;
                long downVol = 0;
                long equalVol = 0;
                // The sums are longs but the halves are floats, so the ratio is computed in float.
                // For example, up 300, down 100 and equal 200 give (300 + 100) / (100 + 100) * 100
                // = 200. With no down or equal volume, the value is set to 0 rather than divided
                // by zero.
                for (int i = 0; i < settings.get(0).value; ++i) {
                    if (valueInfoList.get(index - i).close > valueInfoList.get(index - i - 1).close)
                        upVol += valueInfoList.get(index - i).trans;
                    else if (valueInfoList.get(index - i).close < valueInfoList.get(index - i - 1).close)
                        downVol += valueInfoList.get(index - i).trans;
                    else
                        equalVol += valueInfoList.get(index - i).trans;
                }
                // Unchanged volume counts half on each side of the ratio
                if (downVol == 0 && equalVol == 0)
                    aPoint.value = 0;
                else
                    aPoint.value = (upVol + equalVol * 0.5f) / (downVol + equalVol * 0.5f) * 100;
            }

            points.add(aPoint);
        }
    }

    @Override
    public void onProcessRealtimeData(boolean newData, boolean removeFront) {
        // The append and front removal keep points aligned with valueInfoList, because the last
        // point's index addresses both lists.
        if (newData)
            points.add(new FlowPoint());
        if (removeFront)
            points.remove(0);

        int index = points.size() - 1;
        // The previous-close lookup reaches index - period, so index must be at least period.
        if (index < settings.get(0).value)
            return;

        FlowPoint aPoint = points.get(index);
        long upVol = 0;
        long downVol = 0;
        long equalVol = 0;
        for (int i = 0; i < settings.get(0).value; ++i) {
            if (valueInfoList.get(index - i).close > valueInfoList.get(index - i - 1).close)
                upVol += valueInfoList.get(index - i).trans;
            else if (valueInfoList.get(index - i).close < valueInfoList.get(index - i - 1).close)
                downVol += valueInfoList.get(index - i).trans;
            else
                equalVol += valueInfoList.get(index - i).trans;
        }
        // Uses the same guard and formula as onProcessSnapshotData, so the two must change
        // together.
        if (downVol == 0 && equalVol == 0)
            aPoint.value = 0;
        else
            aPoint.value = (upVol + equalVol * 0.5f) / (downVol + equalVol * 0.5f) * 100;
    }

    @Override
    public int getUnavailableStartIndex() {
        // Period 20 gives 20, the first index that holds a computed value.
        return (int) settings.get(PERIOD_INDEX).value;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        chartCommonPaint.setStyle(Paint.Style.STROKE);

        chartCommonPaint.setSubChartColor(BASE_LINE_COLOR);
        chartCommonPaint.setStrokeWidth(BASE_LINE_WIDTH);
        // The base line is drawn before the ratio segments so the ratio line appears on top.
        canvas.drawLine(chartRect.left, baseLineY, chartRect.right, baseLineY, chartCommonPaint);

        chartCommonPaint.setSubChartColor(getProperColor(PERIOD_INDEX));
        chartCommonPaint.setStrokeWidth(settings.get(PERIOD_INDEX).width);

        // Draws a segment from i to i + 1, so the loop stops one before endIndex. Segments
        // starting before period are skipped because those points get no value or position.
        // Arguments go in (y, x) order because the fields are swapped.
        for (int i = startIndex; i < endIndex; ++i) {
            if (i < settings.get(PERIOD_INDEX).value)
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
        // 150 keeps the base line inside the range. Points before period are skipped so they do
        // not enter the range.
        maxMin.apply(150.0);
        for (int i = this.startIndex; i <= this.endIndex; ++i) {
            if (i < settings.get(PERIOD_INDEX).value)
                continue;
            maxMin.apply(points.get(i).value);
        }
    }

    @Override
    public void onCalcXY(RectF rect) {
        super.onCalcXY(rect);

        for (int i = startIndex; i <= endIndex; ++i) {
            if (i < settings.get(PERIOD_INDEX).value)
                continue;
            FlowPoint aPoint = points.get(i);
            // The horizontal pixel goes into y and the vertical into x. For example, candleWidth
            // 10, indexFraction 0 and i = startIndex + 2 give left + 25.
            aPoint.y = chartRect.left + candleWidth * (i - startIndex + .5f - indexFraction);
            aPoint.x = getYPositionByValue(aPoint.value);
        }

        baseLineY = getYPositionByValue(150.0);
    }

    public static List<SettingInfo> getOriginalDefaultSettingInfo() {
        ArrayList<SettingInfo> result = new ArrayList<>();
        // The default period is 20, with a line width of 2.
        result.add(new SettingInfo(ChartWord.PERIOD.get(), SettingInfo.Type.VALUE_LINE, 20f,
                Color.rgb(231, 25, 9), 2, false));
        return result;
    }

    @Override
    public List<CrosshairInfo> getCrosshairInfo(int index) {
        if (index > endIndex)
            return super.getCrosshairInfo(index);

        FlowPoint aPoint = points.get(index);
        int period = (int) settings.get(0).value;
        ArrayList<CrosshairInfo> result = new ArrayList<>();
        // Indices before period show a placeholder string instead of a value.
        result.add(new CrosshairInfo(getTitle(), index < period ? SettingInfo.unscramble("") : getValueStringWithValue(aPoint.value), CrosshairInfo.Type.MAIN));

        return result;
    }
}
