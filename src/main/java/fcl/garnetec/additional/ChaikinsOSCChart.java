/*
 * Computes Chaikin's oscillator: a running accumulation/distribution total built from where each
 * close falls within its bar's range times the bar's trans value, and the difference between a
 * short and a long EMA of that total. Results live in oscPoints, index-aligned with valueInfoList.
 * onProcessSnapshotData rebuilds all of them and onProcessRealtimeData updates only the last.
 * updateMaxMinValue and onCalcXY prepare the range and positions that onDraw uses to join visible
 * points with segments above a gray zero baseline. The first long - 1 points are warm-up and are
 * skipped in drawing, ranging and crosshair text.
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
import fcl.garnetec.ValueInfo;
import garnetec.setting.ChartSettingData;
import garnetec.setting.SettingInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Chaikin's Oscillator 차트.
 */

public class ChaikinsOSCChart extends AdditionalChart {

    public static final String SETTING_KEY = ChartSettingData.decodeString("");

    /* inner values */
    private static final int SHORT_SETTING_INDEX = 0; /*Time period of the fast EMA.*/
    private static final int LONG_SETTING_INDEX = 1; /* Time period of the slow EMA. */
    private static final int LINE_SETTING_INDEX = 2; /* oscillator line */
    /**
     * The baseline sits at value 0 and updateMaxMinValue always feeds it into the range.
     */
    public static final int BASE_LINE_VALUE = 0; /*  baseline value */

    // color value
    public static final int BASE_LINE_COLOR = Color.rgb(0x80,0x80,0x80);
    public static final int BASE_LINE_WIDTH = 3; /* baseline width : 3 */
    /**
     * Screen Y of the zero baseline, set in onCalcXY and read in onDraw.
     */
    private float baseLineY;

    // a new arraylist
    private ArrayList<MomentPoint> oscPoints = new ArrayList<>();
    @Override
    protected String getOriginalTitle() {
        return ChartWord.TITLE_CHAIKINS_OSC.get();
    }

    // 설정값의 범위를 보정합니다.
    @Override
    public void regulateSettingInfo(List<SettingInfo> settings) {
        super.regulateSettingInfo(settings);

        // Short is kept at 1 or above, then long is forced above it: short 5 with long 3 becomes
        // long 6.
        if (settings.get(SHORT_SETTING_INDEX).value < 1) { /* at least 1 */
            settings.get(SHORT_SETTING_INDEX).value = 1;
        }

        if (settings.get(LONG_SETTING_INDEX).value <= settings.get(SHORT_SETTING_INDEX).value) { /* long must be greater than short */
            settings.get(LONG_SETTING_INDEX).value = settings.get(SHORT_SETTING_INDEX).value + 1;

        }
    }

    @Override
    protected String getOriginalSettingKey() {
        return ChartSettingData.decodeString("");
    }

    // baseline 값을 통해 onDraw 합니다.
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        /* Baseline draw  */
        chartCommonPaint.setStyle(Paint.Style.STROKE);
        // The baseline uses a fixed gray and width 3 rather than a setting.
        chartCommonPaint.setSubChartColor(BASE_LINE_COLOR);
        chartCommonPaint.setStrokeWidth(BASE_LINE_WIDTH);
        canvas.drawLine(chartRect.left, baseLineY, chartRect.right, baseLineY, chartCommonPaint);

        chartCommonPaint.setSubChartColor(getProperColor(LINE_SETTING_INDEX));
        chartCommonPaint.setStrokeWidth(settings.get(LINE_SETTING_INDEX).width);
        // Each iteration draws a segment from point i to i + 1, so the loop stops before endIndex;
        // segments starting below long - 1 are skipped, and y is the horizontal and x the vertical
        // coordinate.
        for (int i = startIndex; i < endIndex; i++){
            if (i < settings.get(LONG_SETTING_INDEX).value-1){
                continue;
            }
            // current point
            MomentPoint current = oscPoints.get(i);
            // next point
            MomentPoint next = oscPoints.get(i + 1);
            canvas.drawLine(current.y, current.x, next.y, next.x, chartCommonPaint);
        }
    }

    @Override
    public void onCalcXY(RectF rect) {
        super.onCalcXY(rect);

        // Here i is the data index, so the offset uses i - startIndex: candleWidth 10, i -
        // startIndex = 2 and indexFraction 0 give left + 25; the oscillator value upper maps to x,
        // the vertical position.
        for (int i = startIndex; i<=endIndex;i++){
            MomentPoint momentPoint = oscPoints.get(i);
            // X
            momentPoint.y = chartRect.left + candleWidth * (i-startIndex+0.5f-indexFraction);
            // Value = Y-position
            momentPoint.x = getYPositionByValue(momentPoint.upper);

        }
        // baseline y
        baseLineY = getYPositionByValue(BASE_LINE_VALUE);
    }

    @Override
    public void updateMaxMinValue(int startIndex, int endIndex,float indexFraction) {
        super.updateMaxMinValue(startIndex,endIndex,indexFraction);

        // Adding 0 keeps the baseline in range even when every visible value has the same sign;
        // warm-up points are left out of the range.
        maxMin.apply(BASE_LINE_VALUE);

        for (int i = this.startIndex; i <= this.endIndex; i++){
            if (i < settings.get(LONG_SETTING_INDEX).value-1){
                continue;
            }
            maxMin.apply(oscPoints.get(i).upper);
        }
    }

    @Override
    public void onProcessSnapshotData() {
        // Each MomentPoint stores the running total in lower, the short EMA in peak, the long EMA
        // in value and their difference in upper.
        oscPoints.clear();

        final List<SettingInfo> settings = (List<SettingInfo>) this.settings;
        final int shortValue = (int) settings.get(SHORT_SETTING_INDEX).value;
        final int longValue = (int) this.settings.get(LONG_SETTING_INDEX).value;

        double lastOscLower = 0.0;
        for (int i = 0; i < valueInfoList.size(); i++){
            ValueInfo valueInfo = valueInfoList.get(i);

            MomentPoint momentPoint = new MomentPoint();
            // The point is appended first so index i exists in oscPoints when ema is called with
            // it.
            oscPoints.add(momentPoint);

            // When high equals low the multiplier would divide by zero, so the total carries over
            // unchanged; otherwise high 12, low 8, close 11 and trans 100 add (22 - 8 - 12) / 4 *
            // 100 = 50.
            if (valueInfo.high == valueInfo.low) {
                momentPoint.lower = lastOscLower;
            } else {
                momentPoint.lower = lastOscLower + (valueInfo.close * 2.0 - valueInfo.low - valueInfo.high) / (valueInfo.high - valueInfo.low) * valueInfo.trans;
            }

            // m : short, n : long
            momentPoint.peak = ChartCommon.ema(oscPoints, oscPoints, i, 0, shortValue,
                                                        e -> e.lower, e -> e.peak);
            // The long EMA reads the same lower series as the short one, and upper is their
            // difference, the plotted oscillator.
            momentPoint.value = ChartCommon.ema(oscPoints, oscPoints, i, 0, longValue,
                                                         e -> e.lower, e -> e.value);
            momentPoint.upper = momentPoint.peak - momentPoint.value;

            // The running total carries into the next bar's calculation.
            lastOscLower = momentPoint.lower;
        }
    }

    // 실시간 거래되는 데이터를 붙이기 위해서
    // processSnapshot Data 와 동일과정 그대로
    @Override
    public void onProcessRealtimeData(boolean isFront, boolean isBack) {
        // A new bar appends a point and dropping the oldest removes index 0, keeping oscPoints
        // aligned with valueInfoList.
        if (isFront) {
            oscPoints.add(new MomentPoint());
        }

        if (isBack) {
            oscPoints.remove(0);
        }

        // last comes from oscPoints after the add or remove, and the same index reads the bar from
        // valueInfoList.
        int dataLen = oscPoints.size();
        int last = dataLen - 1;

        ValueInfo valueInfo = valueInfoList.get(last);
        MomentPoint momentPoint = oscPoints.get(last);

        final int shortValue = (int) settings.get(SHORT_SETTING_INDEX).value;
        final int longValue = (int) settings.get(LONG_SETTING_INDEX).value;

        // The previous point's total is the base for the new one; the first bar starts from 0, as
        // in onProcessSnapshotData.
        double lastOscLower = last == 0 ? 0.0 : oscPoints.get(last-1).lower;

        if (valueInfo.high == valueInfo.low) {
            momentPoint.lower = lastOscLower;
        } else {
            momentPoint.lower = lastOscLower + (valueInfo.close * 2.0 - valueInfo.low - valueInfo.high) / (valueInfo.high - valueInfo.low) * valueInfo.trans;
        }

        // m : short, n : long
        momentPoint.peak = ChartCommon.ema(oscPoints, oscPoints, last, 0, shortValue,
                                                    e -> e.lower, e -> e.peak);
        // Both EMAs and their difference are recomputed at last only; earlier points keep their
        // values.
        momentPoint.value = ChartCommon.ema(oscPoints, oscPoints, last, 0, longValue,
                                                     e -> e.lower, e -> e.value);
        momentPoint.upper = momentPoint.peak - momentPoint.value;
    }

    @Override
    public List<CrosshairInfo> getCrosshairInfo(int dataIndex) {
        if (dataIndex > endIndex) {
            return super.getCrosshairInfo(dataIndex);
        }

        MomentPoint momentPoint = oscPoints.get(dataIndex);
        // The long period sets the warm-up cutoff, so indices below long - 1 show the
        // ChartSettingData.decodeString text instead of a value; with long 10 that is indices 0 to
        // 8.
        int UNAVAILABLE_COUNT = (int) settings.get(LONG_SETTING_INDEX).value;

        List<CrosshairInfo> result = new ArrayList<>();
        result.add(new CrosshairInfo(getTitle(),
                                     dataIndex < UNAVAILABLE_COUNT - 1 ? ChartSettingData.decodeString("") : getValueStringWithValue(momentPoint.upper),
                                     CrosshairInfo.Type.MAIN));

        return result;
    }

    @Override
    public int getUnavailableStartIndex() {
        // Returns long - 1, e.g. 9 for the default long period of 10, the same cutoff used in
        // onDraw and updateMaxMinValue.
        return (int) settings.get(LONG_SETTING_INDEX).value - 1;
    }

    // 차트 생성자에 대한 정의입니다.
    public ChaikinsOSCChart(ChartView chartView) {
        super(chartView);
    }
    public static List<SettingInfo> getOriginalDefaultSettingInfo() {
        List<SettingInfo> settings = new ArrayList<>();
        // Short 3 and long 10 are plain values; the third entry is a line-only setting whose color
        // and width style the oscillator line.
        settings.add(new SettingInfo(ChartWord.SHORT.get(), SettingInfo.Type.VALUE, 3.0f, 0, 0.0f, false));
        settings.add(new SettingInfo(ChartWord.LONG.get(), SettingInfo.Type.VALUE, 10.0f, 0, 0.0f, false));
        settings.add(new SettingInfo(ChartSettingData.decodeString(""), SettingInfo.Type.LINE, 0.0f, Color.rgb(0xE7 , 0x19, 0x09), 2.0f, false));

        return settings;
    }

    @Override
    public void onDrawSettingBox(Canvas canvas, float left, float settingBoxTextStartTop) {
        // Draws the title, the multiple-chart id and both periods as integers joined by the string
        // from ChartSettingData.decodeString.
        labelDrawer.startDraw(canvas, left, settingBoxTextStartTop)
                .drawText(ChartWord.TITLE_CHAIKINS_OSC.get())
                .drawMultipleChartId(multipleChartId)
                .drawText((int) settings.get(SHORT_SETTING_INDEX).value + ChartSettingData.decodeString("") +
                            (int) settings.get(LONG_SETTING_INDEX).value)
                .finishDraw();
    }

    /* Various */
    @Override
    public void onDrawValueText(Canvas canvas) {
        // Labels the oscillator value at endIndex at its vertical position x, in the line
        // setting's color.
        super.onDrawValueText(canvas);

        /* oscillator text */
        valueTextDrawer.drawCurrentValue(canvas,
                                         getProperColor(LINE_SETTING_INDEX),
                                         chartRect,
                                         getValueStringWithValue(oscPoints.get(endIndex).upper),
                                         oscPoints.get(endIndex).x);
    }
}
