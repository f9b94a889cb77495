/*
 * Builds a Positive Volume Index line and an optional exponential-moving-average signal line for a
 * sub-chart. The index starts at 100 and, on each bar whose trans exceeds the previous bar's,
 * moves by that bar's fractional change in close. onProcessSnapshotData rebuilds all points from
 * valueInfoList; onProcessRealtimeData appends or drops a point and recomputes only the last.
 * updateMaxMinValue sets the range, onCalcXY converts values to screen coordinates, and onDraw and
 * onDrawValueText paint them, in that order. Slot 0 styles the index line; slot 1 holds the EMA
 * period, where 0 turns the signal off.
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
import garnetec.setting.SettingInfo;

import java.util.ArrayList;
import java.util.List;

public class PVIChart extends AdditionalChart {
    public static final String SETTING_KEY = ValueInfo.unmask("");
    private static final int MAIN_LINE_INDEX = 0;
    private static final int SIGNAL_LINE_INDEX = 1;
    /**
     * Index-aligned with valueInfoList: amount holds the index, value the EMA, x the screen x, and
     * width and y the screen y of the index and EMA lines.
     */
    private ArrayList<ValuePoint2> points = new ArrayList<>();

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        chartCommonPaint.setStyle(Paint.Style.STROKE);
        // Each step joins point i to i+1, so endIndex is reached only as the end of the last
        // segment.
        for (int i = startIndex; i < endIndex; i++) {
            ValuePoint2 point = points.get(i);
            ValuePoint2 point2 = points.get(i + 1);
            chartCommonPaint.setSubChartColor(getProperColor(MAIN_LINE_INDEX));
            chartCommonPaint.setStrokeWidth(settings.get(MAIN_LINE_INDEX).width);
            canvas.drawLine(point.x, point.width, point2.x, point2.width, chartCommonPaint);

            // The EMA segment starts at index period-1; with the default period 9 that is i = 8.
            if (settings.get(SIGNAL_LINE_INDEX).value != 0 && i >= settings.get(SIGNAL_LINE_INDEX).value - 1) {
                chartCommonPaint.setSubChartColor(getProperColor(SIGNAL_LINE_INDEX));
                chartCommonPaint.setStrokeWidth(settings.get(SIGNAL_LINE_INDEX).width);
                canvas.drawLine(point.x, point.y, point2.x, point2.y, chartCommonPaint);
            }
        }
    }
    @Override
    public void onProcessSnapshotData() {
        points.clear();

        //參數定義
        int emaPeriod = (int) settings.get(SIGNAL_LINE_INDEX).value;

        for (int i = 0; i < valueInfoList.size(); i++) {
            ValuePoint2 current = new ValuePoint2();
            points.add(current);
            //PVI計算
            if (i == 0) {//第一筆基數100
                // The first bar fixes the base every later value compounds from.
                current.amount = 100;

            } else {
                double previousPVI = points.get(i - 1).amount;
                // Only a bar with higher trans than the previous bar moves the index; otherwise it
                // carries forward unchanged.
                if (valueInfoList.get(i).trans > valueInfoList.get(i - 1).trans) { //量變多，才改變數值
                    double difference = (valueInfoList.get(i).close - valueInfoList.get(i - 1).close) / valueInfoList.get(i - 1).close;
                    // Example: previous index 100 and close going from 40 to 38 on higher volume
                    // give difference -0.05 and a new index of 95.
                    current.amount = previousPVI + difference * previousPVI;
                } else {
                    current.amount = previousPVI;
                }
            }
            //EMA計算
            if (emaPeriod != 0) {
                // current is already in points at index i, so the shared ema helper can read
                // amount and store the average in value.
                current.value = ChartCommon.ema(points, points, i, 0, emaPeriod, pt -> pt.amount, pt -> pt.value);
            }
        }

    }
    @Override
    public void onProcessRealtimeData(boolean adding, boolean removing) {
        if (adding) {
            points.add(new ValuePoint2());
        }
        if (removing) {
            points.remove(0);
        }
        // After any add or remove, the last element is the bar being recomputed; the same formula
        // as the snapshot path applies.
        int index = points.size() - 1;
        ValuePoint2 current = points.get(index);
        //參數設定
        int emaPeriod = (int) settings.get(SIGNAL_LINE_INDEX).value;

        //PVI計算
        if (index == 0) {
            current.amount = 100;

        } else {
            double previousPVI = points.get(index - 1).amount;
            if (valueInfoList.get(index).trans > valueInfoList.get(index - 1).trans) { //量變多，才改變數值
                double difference = (valueInfoList.get(index).close - valueInfoList.get(index - 1).close) / valueInfoList.get(index - 1).close;
                current.amount = previousPVI + difference * previousPVI;
            } else {
                current.amount = previousPVI;
            }
        }

        //EMA計算
        if (emaPeriod != 0) {
            current.value = ChartCommon.ema(points, points, index, 0, emaPeriod, pt -> pt.amount, pt -> pt.value);
        }
    }
    @Override
    public int getUnavailableStartIndex() { //不可用的起始Index數
        // Returns the period itself; the default 9 gives 9.
        return (int) settings.get(SIGNAL_LINE_INDEX).value;
    }
    @Override
    public void updateMaxMinValue(int startIndex, int endIndex, float indexFraction) {
        super.updateMaxMinValue(startIndex, endIndex, indexFraction);
        // Includes endIndex, so the last visible point is inside the range; the EMA is added only
        // where it is drawn.
        for (int i = this.startIndex; i <= this.endIndex; i++) {
            maxMin.apply(points.get(i).amount);
            if (settings.get(SIGNAL_LINE_INDEX).value != 0 && i >= settings.get(SIGNAL_LINE_INDEX).value - 1) {
                maxMin.apply(points.get(i).value);
            }
        }
    }
    @Override
    public void onDrawValueText(Canvas canvas) {
        super.onDrawValueText(canvas);
        // Value labels sit at the screen y of each line's last visible point.
        valueTextDrawer.drawCurrentValue(canvas, getProperColor(MAIN_LINE_INDEX), chartRect, getValueStringWithValue(points.get(endIndex).amount), points.get(endIndex).width);
        valueTextDrawer.drawCurrentValue(canvas, getProperColor(SIGNAL_LINE_INDEX), chartRect, getValueStringWithValue(points.get(endIndex).value), points.get(endIndex).y);
    }
    @Override
    public List<CrosshairInfo> getCrosshairInfo(int index) {
        if (index > endIndex) {
            return super.getCrosshairInfo(index);
        } else {
            ValuePoint2 point = points.get(index);
            int emaPeriod = (int) settings.get(SIGNAL_LINE_INDEX).value;
            List<CrosshairInfo> infoList = new ArrayList<>();
            infoList.add(new CrosshairInfo(getTitle()));
            infoList.add(new CrosshairInfo(ValueInfo.unmask(""), getValueStringWithValue(point.amount)));
            if (emaPeriod != 0) {
                // Indexes below emaPeriod show a placeholder string in the EMA row.
                infoList.add(new CrosshairInfo(ChartWord.EMA.get(), index < emaPeriod ? CrosshairInfo.unmask("") : getValueStringWithValue(point.value)));
            }
            return infoList;
        }
    }
    @Override
    public void onDrawSettingBox(Canvas canvas, float startX, float startY) {
        labelDrawer.startDraw(canvas, startX, startY)
                .drawText(ChartWord.TITLE_PVI.get())
                .drawMultipleChartId(multipleChartId);
        // The EMA label and period appear only when a period is set.
        if (settings.get(SIGNAL_LINE_INDEX).value != 0) {
            labelDrawer.drawText(ChartWord.EMA.get())
                    .drawColor(getProperColor(SIGNAL_LINE_INDEX))
                    .drawText((int) settings.get(SIGNAL_LINE_INDEX).value);
        }
        labelDrawer.finishDraw();
    }
    @Override
    protected String getOriginalTitle() {
        return ChartWord.TITLE_PVI.get();
    }
    @Override
    protected String getOriginalSettingKey() {
        return ValueInfo.unmask("");
    }
    public static List<SettingInfo> getOriginalDefaultSettingInfo() {
        List<SettingInfo> list = new ArrayList<>();
        // Slot 0 is the LINE entry for the index line; slot 1 is the VALUE_LINE entry whose 9 is
        // the default EMA period.
        list.add(new SettingInfo(CrosshairInfo.unmask(""), SettingInfo.Type.LINE
                , 0, Color.rgb(0xe7, 0x19, 0x09), 2, false));
        list.add(new SettingInfo(ChartWord.MA_PERIOD.get(), SettingInfo.Type.VALUE_LINE
                , 9, ChartCommon.MA_LINE_COLOR_02, 2, false));

        return list;
    }
    @Override
    public void regulateSettingInfo(List<SettingInfo> settingInfoList) {
        super.regulateSettingInfo(settingInfoList);
        // Negative periods are clamped to 0, which the drawing and calculation code treat as
        // signal off.
        if (settingInfoList.get(SIGNAL_LINE_INDEX).value < 0) {
            settingInfoList.get(SIGNAL_LINE_INDEX).value = 0;
        }
    }
    public PVIChart(ChartView parent) {
        super(parent);
    }
    @Override
    public void onCalcXY(RectF chartRect) {
        super.onCalcXY(chartRect);
        for (int i = this.startIndex; i <= endIndex; i++) {
            ValuePoint2 point = points.get(i);

            // Centre of bar i's candle slot; e.g. startIndex 5, i 6, indexFraction 0.5 and
            // candleWidth 10 give left + 1.0 × 10 = left + 10.
            point.x = this.chartRect.left + (i - startIndex + 0.5F - indexFraction) * candleWidth;
            // Relies on the range from updateMaxMinValue, so that must have run for the current
            // window.
            point.width = getYPositionByValue(point.amount);
            point.y = getYPositionByValue(point.value);
        }
    }
}
