/*
 * Computes and draws the TRIX indicator in a sub-chart: a triple-smoothed exponential moving
 * average of closing prices, its one-step percentage change, and a signal EMA of that change.
 * onProcessSnapshotData rebuilds every TRIXPoint from valueInfoList. onProcessRealtimeData appends
 * a point, drops the oldest and recomputes only the newest. onCalcXY turns the stored values into
 * screen positions for the visible range, and onDraw and onDrawValueText read those positions, so
 * it must run before them. Setting 0 holds the TRIX period and setting 1 the signal period; both
 * feed the warm-up thresholds used in drawing, scaling and crosshair output.
 */
package fcl.garnetec.additional;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;

import fcl.garnetec.ChartCommon;
import fcl.garnetec.ChartView;
import fcl.garnetec.ChartWord;
import fcl.garnetec.CrosshairInfo;
import fcl.garnetec.library.ValueTextDrawer;
import garnetec.setting.ChartSettingData;
import garnetec.setting.SettingInfo;

import java.util.ArrayList;
import java.util.List;

public class TRIXChart extends AdditionalChart {

    /**
     * Positions in settings, also used as each line's colour slot through getProperColor.
     */
    private static final int PRIMARY_LINE_INDEX = 0;
    private static final int SIGNAL_LINE_INDEX = PRIMARY_LINE_INDEX + 1;

    public static final String SETTING_KEY = ValueTextDrawer.unscramble("");

    /**
     * One entry per element of valueInfoList, in the same order; each holds the three EMA stages,
     * the TRIX and signal values, and their laid-out screen coordinates.
     */
    private ArrayList<TRIXPoint> points = new ArrayList<>();

    @Override
    public void onDrawSettingBox(Canvas canvas, float x, float y) {
        // Draws a swatch and label for the TRIX line with its period, then a swatch and text for
        // the signal line with its period; both periods are truncated to int for display.
        labelDrawer.startDraw(canvas, x, y)
                .drawColor(getProperColor(PRIMARY_LINE_INDEX))
                .drawText(ValueTextDrawer.unscramble(""))
                .drawMultipleChartId(multipleChartId)
                .drawText((int)settings.get(PRIMARY_LINE_INDEX).value)
                .drawColor(getProperColor(SIGNAL_LINE_INDEX))
                .drawText(ChartSettingData.decodeString("") + (int)settings.get(SIGNAL_LINE_INDEX).value)
                .finishDraw();
    }

    @Override
    public void onDrawValueText(Canvas canvas) {
        super.onDrawValueText(canvas);

        // Uses primaryY and signalY set by onCalcXY, so the last visible point must already have
        // been laid out.
        valueTextDrawer.drawCurrentValue(canvas, getProperColor(PRIMARY_LINE_INDEX), chartRect, getValueStringWithValue(points.get(endIndex).trix), points.get(endIndex).primaryY);
        valueTextDrawer.drawCurrentValue(canvas, getProperColor(SIGNAL_LINE_INDEX), chartRect, getValueStringWithValue(points.get(endIndex).signal), points.get(endIndex).signalY);
    }

    @Override
    public void onCalcXY(RectF chartRect) {
        super.onCalcXY(chartRect);
        TRIXPoint point;
        for(int i = startIndex; i <= endIndex; ++i) {
            point = points.get(i);
            // Places each point at the centre of its candle slot, shifted left by the scroll
            // fraction; e.g. candleWidth 10, indexFraction 0.25 and the first visible point give
            // chartRect.left + 2.5.
            point.x = this.chartRect.left + candleWidth * (i - startIndex + 0.5f - indexFraction);
            point.primaryY = getYPositionByValue(points.get(i).trix);
            point.signalY = getYPositionByValue(points.get(i).signal);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        for(int i = startIndex; i <= endIndex - 1; ++i) {
            // A segment from i to i+1 is drawn only once TRIX exists at i; with the default period
            // 5 the first TRIX is at index 13 (5*3-2).
            if((float)i < settings.get(PRIMARY_LINE_INDEX).value * 3 - 2) continue;

            // Colour and stroke width are reset on every segment because both lines share
            // chartCommonPaint.
            chartCommonPaint.setSubChartColor(getProperColor(PRIMARY_LINE_INDEX));
            chartCommonPaint.setStrokeWidth(settings.get(PRIMARY_LINE_INDEX).width);
            canvas.drawLine(points.get(i).x, points.get(i).primaryY, points.get(i + 1).x, points.get(i + 1).primaryY, chartCommonPaint);

            // The signal line starts p2-1 points after TRIX: defaults 5 and 3 give index 15
            // (5*3+3-3), the same value getUnavailableStartIndex returns.
            if((float)i < settings.get(PRIMARY_LINE_INDEX).value * 3 + settings.get(SIGNAL_LINE_INDEX).value - 3) continue;

            chartCommonPaint.setSubChartColor(getProperColor(SIGNAL_LINE_INDEX));
            chartCommonPaint.setStrokeWidth(settings.get(SIGNAL_LINE_INDEX).width);
            canvas.drawLine(points.get(i).x, points.get(i).signalY, points.get(i + 1).x, points.get(i + 1).signalY, chartCommonPaint);
        }
    }

    @Override
    public void onProcessRealtimeData(boolean append, boolean remove) {
        // Only the newest point is recomputed; earlier points keep the values from the snapshot or
        // earlier realtime updates, and the EMA chain reads them back through the point getters.
        if(append) {
            points.add(new TRIXPoint(this));
        }

        if(remove) {
            points.remove(0);
        }

        // Relies on points having the same length as valueInfoList after the append and remove, so
        // index addresses the newest value in both.
        int index = points.size() - 1;
        int p1 = (int)settings.get(PRIMARY_LINE_INDEX).value;
        int p2 = (int)settings.get(SIGNAL_LINE_INDEX).value;
        // Each smoothing stage starts where the stage before it first has a value: with period p1,
        // ema1 is seeded from index 0, ema2 from p1-1 and ema3 from 2*p1-2, and TRIX needs one
        // earlier ema3, hence 3*p1-2.
        TRIXPoint point = points.get(index);

        // calculate ema1
        point.ema1 = ChartCommon.ema(
                valueInfoList, points, index, 0, p1,
                valueInfo -> valueInfo.close,
                pointData -> pointData.ema1
        );

        // calculate ema2
        point.ema2 = ChartCommon.ema(
                points, points, index, p1 - 1, p1,
                pointData -> pointData.ema1,
                pointData -> pointData.ema2
        );

        // calculate ema3
        point.ema3 = ChartCommon.ema(
                points, points, index, p1 * 2 - 2, p1,
                pointData -> pointData.ema2,
                pointData -> pointData.ema3
        );

        // calculate TRIX
        if(index >= p1 * 3 - 2) {
            // TRIX is the percentage change of ema3 from the previous point; e.g. ema3 102 after
            // 100 gives 2.0. Points before 3*p1-2 leave trix unassigned here.
            point.trix = (point.ema3 - points.get(index - 1).ema3) / points.get(index - 1).ema3 * 100;
        }

        // calculate signal
        point.signal = ChartCommon.ema(
                points, points, index, p1 * 3 - 2, p2,
                pointData -> pointData.trix,
                pointData -> pointData.signal
        );
    }

    @Override
    public List<CrosshairInfo> getCrosshairInfo(int index) {
        // Indices past the last visible point are handled by the base class.
        if(index > endIndex) {
            return super.getCrosshairInfo(index);
        }

        TRIXPoint point = points.get(index);
        int p1 = (int)settings.get(PRIMARY_LINE_INDEX).value;
        int p2 = (int)settings.get(SIGNAL_LINE_INDEX).value;

        ArrayList<CrosshairInfo> crosshairInfo = new ArrayList<>();
        crosshairInfo.add(new CrosshairInfo(getTitle()));
        // Until a value exists the row shows a fixed placeholder string instead of a number; TRIX
        // appears from index 3*p1-2 and the signal from 3*p1+p2-3.
        crosshairInfo.add(new CrosshairInfo(ValueTextDrawer.unscramble(""), index < p1 * 3 - 2 ? ChartSettingData.decodeString("") : getValueStringWithValue(point.trix)));
        crosshairInfo.add(new CrosshairInfo(ValueTextDrawer.unscramble(""), index < p1 * 3 + p2 - 3 ? ChartSettingData.decodeString("") : getValueStringWithValue(point.signal)));
        return crosshairInfo;
    }

    @Override
    public void updateMaxMinValue(int startIndex, int endIndex, float position) {
        super.updateMaxMinValue(startIndex, endIndex, position);

        // Loops over this.startIndex and this.endIndex, which the super call sets, not the
        // parameters; warm-up points are left out so unset values cannot stretch the vertical
        // range.
        for(int i = this.startIndex; i <= this.endIndex; ++i) // loop visible points
        {

            if((float)i < settings.get(PRIMARY_LINE_INDEX).value * 3 - 2) continue;

            maxMin.apply(points.get(i).trix); // apply each point to max min
            if((float)i < settings.get(PRIMARY_LINE_INDEX).value * 3 + settings.get(SIGNAL_LINE_INDEX).value - 3) continue;
            
            maxMin.apply(points.get(i).signal); // apply each point to max min
        }
    }

    @Override
    public void regulateSettingInfo(List<SettingInfo> settingInfo) {
        super.regulateSettingInfo(settingInfo);

        // Both periods are clamped to at least 2, which keeps every warm-up threshold positive
        // (3*2-2 = 4).
        if(settingInfo.get(PRIMARY_LINE_INDEX).value < 2) settingInfo.get(PRIMARY_LINE_INDEX).value = 2;
        if(settingInfo.get(SIGNAL_LINE_INDEX).value < 2) settingInfo.get(SIGNAL_LINE_INDEX).value = 2;
    }

    public static List<SettingInfo> getOriginalDefaultSettingInfo() {
        ArrayList<SettingInfo> defaultSettingInfo = new ArrayList<>();
        // Defaults: TRIX period 5 drawn in gray and signal period 3 in an amber colour, both with
        // width 2.
        defaultSettingInfo.add(new SettingInfo(ValueTextDrawer.unscramble(""), SettingInfo.Type.VALUE_LINE, 5, Color.GRAY, 2, false));
        defaultSettingInfo.add(new SettingInfo(ChartSettingData.decodeString(""), SettingInfo.Type.VALUE_LINE, 3, Color.rgb(239, 174, 0), 2, false));
        return defaultSettingInfo;
    }

    @Override
    protected String getOriginalSettingKey() {
        return ChartSettingData.decodeString("");
    }

    public TRIXChart(ChartView parent) {
        super(parent);

        numberFractionDigit = 3;
    }

    @Override
    public void onProcessSnapshotData() {
        // Rebuilds from scratch; an empty value list leaves points empty.
        points.clear();

        int valueCount = valueInfoList.size();
        if(valueCount == 0) return;

        int p1 = (int)settings.get(PRIMARY_LINE_INDEX).value;
        int p2 = (int)settings.get(SIGNAL_LINE_INDEX).value;
        TRIXPoint point;
        // Each point is added before its EMAs are computed, so points has i+1 entries when the EMA
        // helpers run for index i, the same shape the realtime path has.
        for(int i = 0; i < valueCount; ++i) {
            point = new TRIXPoint(this);
            points.add(point);

            // calculate ema1
            point.ema1 = ChartCommon.ema(
                    valueInfoList, points, i, 0, p1,
                    valueInfo -> valueInfo.close,
                    pointData -> pointData.ema1
            );

            // calculate ema2
            point.ema2 = ChartCommon.ema(
                    points, points, i, p1 - 1, p1,
                    pointData -> pointData.ema1,
                    pointData -> pointData.ema2
            );

            // calculate ema3
            point.ema3 = ChartCommon.ema(
                    points, points, i, p1 * 2 - 2, p1,
                    pointData -> pointData.ema2,
                    pointData -> pointData.ema3
            );

            // calculate TRIX
            if(i >= p1 * 3 - 2) {
                point.trix = (point.ema3 - points.get(i - 1).ema3) / points.get(i - 1).ema3 * 100;
            }

            // calculate signal
            point.signal = ChartCommon.ema(
                    points, points, i, p1 * 3 - 2, p2,
                    pointData -> pointData.trix,
                    pointData -> pointData.signal
            );
        }
    }

    @Override
    public int getUnavailableStartIndex() {
        // First index where both lines have values: 3*p1-2 for TRIX plus p2-1 for the signal EMA.
        return (int)settings.get(PRIMARY_LINE_INDEX).value * 3
                + (int)settings.get(SIGNAL_LINE_INDEX).value - 3;
    }

    @Override
    protected String getOriginalTitle() {
        return ChartWord.TITLE_TRIX.get();
    }
}
