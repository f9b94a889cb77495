/*
 * Builds a Negative Volume Index line and an optional exponential-moving-average signal line for a
 * sub-chart, and draws them. onProcessSnapshotData rebuilds every MomentumPoint from
 * valueInfoList, while onProcessRealtimeData appends or drops a point and recomputes only the last
 * one, so points stays index-aligned with valueInfoList. updateMaxMinValue feeds the visible
 * values into maxMin, onCalcXY turns them into screen coordinates, and onDraw and onDrawValueText
 * paint from those coordinates, so the coordinate pass must run before drawing. Settings slot 0
 * styles the index line and slot 1 holds the EMA period, where 0 turns the signal line off.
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
import fcl.garnetec.SubChart;
import garnetec.setting.SettingInfo;

import java.util.ArrayList;
import java.util.List;

public class NVIChart extends AdditionalChart {
    public static final String SETTING_KEY = CrosshairInfo.unmask("");
    private static final int MAIN_LINE_INDEX = 0;
    private static final int SIGNAL_LINE_INDEX = 1;
    /**
     * One point per entry of valueInfoList at the same index: rawValue holds the index, value the
     * EMA, pointY the screen x, and pointY2 and pointX the screen y of the index and EMA lines.
     */
    private ArrayList<MomentumPoint> points = new ArrayList<>();

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        chartCommonPaint.setStyle(Paint.Style.STROKE);
        // Each step draws the segment from point i to point i+1, so the loop stops before endIndex
        // and reaches endIndex only as the right end of the last segment.
        for (int i = startIndex; i < endIndex; i++) {
            MomentumPoint point = points.get(i);
            MomentumPoint point2 = points.get(i + 1);
            chartCommonPaint.setSubChartColor(getProperColor(MAIN_LINE_INDEX));
            chartCommonPaint.setStrokeWidth(settings.get(MAIN_LINE_INDEX).width);
            canvas.drawLine(point.pointY, point.pointY2, point2.pointY, point2.pointY2, chartCommonPaint);

            // The EMA segment starts at index period-1, where a full period of bars exists; with
            // the default period 9 the first segment starts at i = 8.
            if (settings.get(SIGNAL_LINE_INDEX).value != 0 && i >= settings.get(SIGNAL_LINE_INDEX).value - 1) {
                chartCommonPaint.setSubChartColor(getProperColor(SIGNAL_LINE_INDEX));
                chartCommonPaint.setStrokeWidth(settings.get(SIGNAL_LINE_INDEX).width);
                // Same x as the index line, but the y comes from pointX, which onCalcXY fills from
                // the EMA.
                canvas.drawLine(point.pointY, point.pointX, point2.pointY, point2.pointX, chartCommonPaint);
            }
        }
    }

    @Override
    public int getUnavailableStartIndex() { //不可用的起始Index數
        // With the default period 9 this gives 8, the first index with a drawn EMA; a period of 0
        // gives -1.
        return (int) settings.get(SIGNAL_LINE_INDEX).value - 1;
    }

    @Override
    public void updateMaxMinValue(int startIndex, int endIndex, float indexFraction) {
        super.updateMaxMinValue(startIndex, endIndex, indexFraction);
        // This loop includes endIndex, unlike onDraw, so the range also covers the last visible
        // point. The EMA joins the range only where it is drawn.
        for (int i = this.startIndex; i <= this.endIndex; i++) {
            maxMin.apply(points.get(i).rawValue);
            if (settings.get(SIGNAL_LINE_INDEX).value != 0 && i >= settings.get(SIGNAL_LINE_INDEX).value - 1) {
                maxMin.apply(points.get(i).value);
            }
        }
    }

    @Override
    public void onProcessRealtimeData(boolean adding, boolean removing) {
        if (adding) {
            points.add(new MomentumPoint());
        }
        if (removing) {
            points.remove(0);
        }
        // After any add or remove, the last element is the bar being updated; adding and removing
        // together shift the window and keep the size unchanged.
        int index = points.size() - 1;
        MomentumPoint current = points.get(index);
        //參數設定
        int emaPeriod = (int) settings.get(SIGNAL_LINE_INDEX).value;

        //NVI計算
        if (index == 0) {
            // The first bar sets the base of 100 that every later value compounds from.
            current.rawValue = 100;

        } else {
            double previousNVI = points.get(index - 1).rawValue;
            // The index moves only on a bar whose trans is lower than the previous bar's;
            // otherwise the previous value carries forward.
            if (valueInfoList.get(index).trans < valueInfoList.get(index - 1).trans) { //量變少，才改變數值
                double difference = (valueInfoList.get(index).close - valueInfoList.get(index - 1).close) / valueInfoList.get(index - 1).close;
                // Example: previous index 100, close going from 50 to 51 on lower volume gives
                // difference 0.02 and a new index of 102.
                current.rawValue = previousNVI + difference * previousNVI;
            } else {
                current.rawValue = previousNVI;
            }
        }
        //EMA計算
        if (emaPeriod != 0) {
            // current is already the last element of points, so index refers to it; the accessors
            // let the shared ema helper read the index through rawValue and store averages in
            // value.
            current.value = ChartCommon.ema(points, points, index, 0, emaPeriod, pt -> pt.rawValue, pt -> pt.value);
        }
    }

    @Override
    public void onProcessSnapshotData() {
        // A full rebuild; clearing first keeps points the same length as valueInfoList.
        points.clear();

        int emaPeriod = (int) settings.get(SIGNAL_LINE_INDEX).value;

        // Same formula as the realtime path, so a change to the calculation has to be made in both
        // places.
        for (int i = 0; i < valueInfoList.size(); i++) {
            MomentumPoint current = new MomentumPoint();
            points.add(current);
            //NVI計算
            if (i == 0) {
                current.rawValue = 100;

            } else {
                double previousNVI = points.get(i - 1).rawValue;
                if (valueInfoList.get(i).trans < valueInfoList.get(i - 1).trans) { //量變少，才改變數值
                    double difference = (valueInfoList.get(i).close - valueInfoList.get(i - 1).close) / valueInfoList.get(i - 1).close;
                    current.rawValue = previousNVI + difference * previousNVI;
                } else {
                    current.rawValue = previousNVI;
                }
            }

            //EMA計算
            if (emaPeriod != 0) {
                current.value = ChartCommon.ema(points, points, i, 0, emaPeriod, pt -> pt.rawValue, pt -> pt.value);
            }
        }
    }

    @Override
    public void onDrawSettingBox(Canvas canvas, float startX, float startY) {
        labelDrawer.startDraw(canvas, startX, startY)
                .drawText(ChartWord.TITLE_NVI.get())
                .drawMultipleChartId(multipleChartId);
        // The EMA label, colour and period appear only when a period is set.
        if (settings.get(SIGNAL_LINE_INDEX).value != 0) {
            labelDrawer.drawText(ChartWord.EMA.get())
                    .drawColor(getProperColor(SIGNAL_LINE_INDEX))
                    .drawText((int) settings.get(SIGNAL_LINE_INDEX).value);
        }
        labelDrawer.finishDraw();
    }

    @Override
    public List<CrosshairInfo> getCrosshairInfo(int index) {
        // Indexes past the last visible bar fall back to the parent's crosshair rows.
        if (index > endIndex) {
            return super.getCrosshairInfo(index);
        } else {
            MomentumPoint point = points.get(index);
            int emaPeriod = (int) settings.get(SIGNAL_LINE_INDEX).value;
            List<CrosshairInfo> infoList = new ArrayList<>();
            infoList.add(new CrosshairInfo(getTitle()));
            infoList.add(new CrosshairInfo(CrosshairInfo.unmask(""), getValueStringWithValue(point.rawValue)));
            if (emaPeriod != 0) {
                // Before index period-1 the EMA row shows a placeholder string instead of a value.
                infoList.add(new CrosshairInfo(ChartWord.EMA.get(), index < emaPeriod - 1 ? SubChart.unmask("") : getValueStringWithValue(point.value)));
            }
            return infoList;
        }
    }

    @Override
    protected String getOriginalTitle() {
        return ChartWord.TITLE_NVI.get();
    }

    @Override
    protected String getOriginalSettingKey() {
        return CrosshairInfo.unmask("");
    }

    /**
     * Slot 0 is a LINE entry for the index line; slot 1 is a VALUE_LINE entry whose 9 is the
     * default EMA period.
     */
    public static List<SettingInfo> getOriginalDefaultSettingInfo() {
        List<SettingInfo> list = new ArrayList<>();
        list.add(new SettingInfo(SubChart.unmask("")
                , SettingInfo.Type.LINE, 0, Color.rgb(231, 25, 9), 2, false));
        list.add(new SettingInfo(ChartWord.MA_PERIOD.get()
                , SettingInfo.Type.VALUE_LINE, 9, ChartCommon.MA_LINE_COLOR_02, 2, false));

        return list;
    }

    @Override
    public void regulateSettingInfo(List<SettingInfo> settingInfoList) {
        super.regulateSettingInfo(settingInfoList);
        // A negative period is clamped to 0, which every other method treats as signal off.
        if (settingInfoList.get(SIGNAL_LINE_INDEX).value < 0) {
            settingInfoList.get(SIGNAL_LINE_INDEX).value = 0;
        }
    }

    @Override
    public void onDrawValueText(Canvas canvas) {
        super.onDrawValueText(canvas);
        valueTextDrawer.drawCurrentValue(canvas, getProperColor(MAIN_LINE_INDEX), chartRect, getValueStringWithValue(points.get(endIndex).rawValue), points.get(endIndex).pointY2);
        // Each value label sits at the screen y of that line's last visible point.
        valueTextDrawer.drawCurrentValue(canvas, getProperColor(SIGNAL_LINE_INDEX), chartRect, getValueStringWithValue(points.get(endIndex).value), points.get(endIndex).pointX);
    }

    @Override
    public void onCalcXY(RectF chartRect) {
        super.onCalcXY(chartRect);
        for (int i = this.startIndex; i <= endIndex; i++) {
            MomentumPoint point = points.get(i);

            // Centre of bar i's candle slot, shifted by the partial scroll; e.g. startIndex 10, i
            // 12, indexFraction 0.25 and candleWidth 8 give left + 2.25 × 8 = left + 18.
            point.pointY = this.chartRect.left + (i - startIndex + 0.5F - indexFraction) * candleWidth;
            // Uses the range set by updateMaxMinValue, so that must run first.
            point.pointY2 = getYPositionByValue(point.rawValue);
            point.pointX = getYPositionByValue(point.value);
        }
    }

    public NVIChart(ChartView parent) {
        super(parent);
    }
}
