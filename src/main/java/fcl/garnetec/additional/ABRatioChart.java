/*
 * Draws two ratio lines and a fixed reference line at 100 in a sub-chart, keeping one SeriesPoint
 * per bar of valueInfoList. The first line, held in amount, is the windowed sum of high minus open
 * divided by the sum of open minus low, times 100. The second, held in value, uses the previous
 * bar's close in place of the open. onProcessSnapshotData rebuilds every point, and
 * onProcessRealtimeData updates only the last one. onCalcXY then turns values into pixel
 * positions, which onDraw and onDrawValueText read, so it must run before either of them.
 */
package fcl.garnetec.additional;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import fcl.garnetec.ChartView;
import fcl.garnetec.ChartWord;
import fcl.garnetec.CrosshairInfo;
import fcl.garnetec.ValueInfo;
import fcl.garnetec.library.SubChartLabelDrawer;
import garnetec.setting.ChartSettingData;
import garnetec.setting.SettingInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * AB Ratio
 */
public class ABRatioChart extends AdditionalChart {

    public static final String SETTING_KEY = ChartSettingData.decodeString("");
    /**
     * Reference level drawn as a horizontal line by onDraw and always kept inside the vertical
     * range by updateMaxMinValue.
     */
    public static final int BASE_LINE_VALUE = 100;
    public static final int BASE_LINE_WIDTH = 3;
    public static final int BASE_LINE_COLOR = Color.rgb(128, 128, 128);
    private static final int FIRST_SETTING_INDEX = 0;
    private static final int SECOND_SETTING_INDEX = 1;

    /**
     * Parallel to valueInfoList, so a point and its bar share one index; x is the horizontal
     * pixel, width is the pixel y of amount, and y is the pixel y of value.
     */
    private ArrayList<SeriesPoint> points = new ArrayList<>();
    private float baseLineY;


    public static List<SettingInfo> getOriginalDefaultSettingInfo() {
        List<SettingInfo> list = new ArrayList<>();
        list.add(new SettingInfo(ChartSettingData.decodeString("") + ChartWord.PERIOD.get(), SettingInfo.Type.VALUE_LINE, 20, Color.rgb(166, 170, 169), 2, false));
        list.add(new SettingInfo(SubChartLabelDrawer.decodeString("") + ChartWord.PERIOD.get(), SettingInfo.Type.VALUE_LINE, 20, Color.rgb(119, 63, 155), 2, false));
        return list;
    }

    @Override
    protected String getOriginalSettingKey() {
        return SubChartLabelDrawer.decodeString("");
    }

    @Override
    protected String getOriginalTitle() {
        return ChartWord.TITLE_AB_RATIO.get();
    }

    /**
     * The first line needs period1 bars, so it starts at period1 - 1. The second also reads the
     * bar before each window, so it starts at period2. With periods 20 and 20 this gives max(19,
     * 20) = 20.
     */
    @Override
    public int getUnavailableStartIndex() {
        return Math.max((int) settings.get(FIRST_SETTING_INDEX).value - 1, (int) settings.get(SECOND_SETTING_INDEX).value);
    }

    @Override
    public void onCalcXY(RectF chartRect) {
        super.onCalcXY(chartRect);
        for (int i = startIndex; i <= endIndex; i++) {
            SeriesPoint point = points.get(i);
            // Centres the point in its candle slot: with indexFraction 0 and candleWidth 10, the
            // startIndex point sits at left + 5.
            point.x = ABRatioChart.this.chartRect.left + (i - startIndex + 0.5f - indexFraction) * candleWidth;
            point.width = getYPositionByValue(point.amount);
            point.y = getYPositionByValue(point.value);
        }
        baseLineY = getYPositionByValue(BASE_LINE_VALUE);
    }

    @Override
    public void onProcessRealtimeData(boolean newArrive, boolean shouldRemoveLeft) {
        if (newArrive) {
            points.add(new SeriesPoint());
        }
        if (shouldRemoveLeft) {
            points.remove(0);
        }
        int index = points.size() - 1;
        SeriesPoint point = points.get(index);

        // Until the window fits, amount keeps its default and is not shown or drawn.
        if (index >= settings.get(FIRST_SETTING_INDEX).value - 1) {
            double abBunbo = 0, abFenzi = 0;
            for (int i = 0; i < settings.get(FIRST_SETTING_INDEX).value; i++) {
                ValueInfo valueInfo = valueInfoList.get(index - i);
                // Example with period 2 and bars (open 10, high 12, low 9) and (open 11, high 13,
                // low 10): the numerator is 2 + 2 = 4, the denominator is 1 + 1 = 2, giving 200.
                abFenzi += valueInfo.high - valueInfo.open;
                abBunbo += valueInfo.open - valueInfo.low;
            }
            // A zero denominator, as when every open equals its low, yields 0 instead of dividing.
            if (abBunbo != 0) {
                point.amount = abFenzi / abBunbo * 100;
            } else {
                point.amount = 0;
            }
        }

        // Strictly greater-or-equal to the period, because index - i - 1 must reach one bar before
        // the window; with period 3 the first valid index is 3, which reads bars 0 to 3.
        if (index >= settings.get(SECOND_SETTING_INDEX).value) {
            double brBunbo = 0, brFenzi = 0;
            for (int i = 0; i < settings.get(SECOND_SETTING_INDEX).value; i++) {
                ValueInfo valueInfo = valueInfoList.get(index - i);
                brFenzi += valueInfo.high - valueInfoList.get(index - i - 1).close;
                brBunbo += valueInfoList.get(index - i - 1).close - valueInfo.low;
            }
            if (brBunbo != 0) {
                point.value = brFenzi / brBunbo * 100;
            } else {
                point.value = 0;
            }
        }
    }

    @Override
    public void onProcessSnapshotData() {
        // Full rebuild; each point depends only on bars up to its own index, so the loop walks
        // forward without looking at later bars.
        points.clear();
        for (int i = 0; i < valueInfoList.size(); i++) {
            SeriesPoint point = new SeriesPoint();
            if (i >= settings.get(FIRST_SETTING_INDEX).value - 1) {
                double abBunbo = 0, abFenzi = 0;
                for (int j = 0; j < settings.get(FIRST_SETTING_INDEX).value; j++) {
                    ValueInfo valueInfo = valueInfoList.get(i - j);
                    abFenzi += valueInfo.high - valueInfo.open;
                    abBunbo += valueInfo.open - valueInfo.low;
                }
                if (abBunbo != 0) {
                    point.amount = abFenzi / abBunbo * 100;
                } else {
                    point.amount = 0;
                }
            }

            if (i >= settings.get(SECOND_SETTING_INDEX).value) {
                double brBunbo = 0, brFenzi = 0;
                for (int j = 0; j < settings.get(SECOND_SETTING_INDEX).value; j++) {
                    ValueInfo valueInfo = valueInfoList.get(i - j);
                    brFenzi += valueInfo.high - valueInfoList.get(i - j - 1).close;
                    brBunbo += valueInfoList.get(i - j - 1).close - valueInfo.low;
                }
                if (brBunbo != 0) {
                    point.value = brFenzi / brBunbo * 100;
                } else {
                    point.value = 0;
                }
            }
            points.add(point);
        }
    }

    @Override
    public List<CrosshairInfo> getCrosshairInfo(int index) {
        // Indices past the last visible bar fall back to the parent's rows.
        if (index > endIndex) {
            return super.getCrosshairInfo(index);
        }

        SeriesPoint point = points.get(index);
        int period1 = (int) settings.get(FIRST_SETTING_INDEX).value;
        int period2 = (int) settings.get(SECOND_SETTING_INDEX).value;

        List<CrosshairInfo> crosshairData = new ArrayList<>();
        crosshairData.add(new CrosshairInfo(getTitle()));
        // Before each line's first valid index, a fixed string is shown instead of the default
        // value.
        crosshairData.add(new CrosshairInfo(ChartSettingData.decodeString(""), index < period1 - 1 ? SubChartLabelDrawer.decodeString("") : getValueStringWithValue(point.amount)));
        crosshairData.add(new CrosshairInfo(ChartSettingData.decodeString(""), index < period2 ? SubChartLabelDrawer.decodeString("") : getValueStringWithValue(point.value)));

        return crosshairData;
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        chartCommonPaint.setStyle(Paint.Style.STROKE);
        chartCommonPaint.setSubChartColor(BASE_LINE_COLOR);
        chartCommonPaint.setStrokeWidth(BASE_LINE_WIDTH);
        canvas.drawLine(chartRect.left, baseLineY, chartRect.right, baseLineY, chartCommonPaint);

        // Segments join point i to i + 1, so the loop stops one short of endIndex; a segment is
        // skipped while its left point is still in the warm-up range.
        for (int i = startIndex; i < endIndex; i++) {
            SeriesPoint point1 = points.get(i);
            SeriesPoint point2 = points.get(i + 1);

            if (i >= settings.get(FIRST_SETTING_INDEX).value - 1) {
                chartCommonPaint.setSubChartColor(getProperColor(FIRST_SETTING_INDEX));
                chartCommonPaint.setStrokeWidth(settings.get(FIRST_SETTING_INDEX).width);
                // width holds the pixel y of amount, computed in onCalcXY.
                canvas.drawLine(point1.x, point1.width, point2.x, point2.width, chartCommonPaint);
            }

            if (i >= settings.get(SECOND_SETTING_INDEX).value) {
                chartCommonPaint.setSubChartColor(getProperColor(SECOND_SETTING_INDEX));
                chartCommonPaint.setStrokeWidth(settings.get(SECOND_SETTING_INDEX).width);
                canvas.drawLine(point1.x, point1.y, point2.x, point2.y, chartCommonPaint);
            }
        }
    }

    @Override
    public void onDrawSettingBox(Canvas canvas, float textStartX, float currentY) {
        labelDrawer.startDraw(canvas, textStartX, currentY)
                .drawMultipleChartId(multipleChartId)
                .drawColor(getProperColor(FIRST_SETTING_INDEX))
                .drawText(ChartSettingData.decodeString("") + (int) settings.get(FIRST_SETTING_INDEX).value)
                .drawColor(getProperColor(SECOND_SETTING_INDEX))
                .drawText(SubChartLabelDrawer.decodeString("") + (int) settings.get(SECOND_SETTING_INDEX).value)
                .finishDraw();
    }

    @Override
    public void onDrawValueText(Canvas canvas) {
        super.onDrawValueText(canvas);
        // Labels the rightmost visible point of each line at its current pixel height.
        valueTextDrawer.drawCurrentValue(canvas, getProperColor(FIRST_SETTING_INDEX), chartRect, getValueStringWithValue(points.get(endIndex).amount), points.get(endIndex).width);
        valueTextDrawer.drawCurrentValue(canvas, getProperColor(SECOND_SETTING_INDEX), chartRect, getValueStringWithValue(points.get(endIndex).value), points.get(endIndex).y);
    }

    @Override
    public void updateMaxMinValue(int startIndex, int endIndex, float scale) {
        super.updateMaxMinValue(startIndex, endIndex, scale);
        // Adding 100 first keeps the reference line visible even when both ratios stay far from
        // it.
        maxMin.apply(100.0);
        for (int index = this.startIndex; index <= this.endIndex; index++) {
            // Warm-up points are excluded so their unset values do not stretch the range.
            if (index >= settings.get(FIRST_SETTING_INDEX).value - 1) {
                maxMin.apply(points.get(index).amount);
            }
            if (index >= settings.get(SECOND_SETTING_INDEX).value) {
                maxMin.apply(points.get(index).value);
            }
        }
    }

    @Override
    public void regulateSettingInfo(List<SettingInfo> settings) {
        super.regulateSettingInfo(settings);
        // restrict period to positive
        if (settings.get(FIRST_SETTING_INDEX).value < 1) {
            settings.get(FIRST_SETTING_INDEX).value = 1;
        }
        if (settings.get(SECOND_SETTING_INDEX).value < 1) {
            settings.get(SECOND_SETTING_INDEX).value = 1;
        }
    }


    public ABRatioChart(ChartView chartView) {
        super(chartView);
    }

}
