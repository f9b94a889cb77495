/*
 * Draws the average true range of the price bars as a single line. snapshotATR fills one ATRInfo
 * per bar, and realtimeATR recomputes only the newest one. The ADX chart also calls both static
 * methods, passing in its own list. onCalcXY turns the visible part of the list into screen
 * points, which onDraw joins into segments and onDrawValueText labels at the last visible bar.
 * Settings entry 0 holds both the period and the line style.
 */
package fcl.garnetec.additional;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import fcl.garnetec.ChartView;
import fcl.garnetec.ChartWord;
import fcl.garnetec.CrosshairInfo;
import fcl.garnetec.ValueInfo;
import garnetec.setting.SettingInfo;
import fcl.garnetec.setting.view.ItemPopupMenu;

import java.util.ArrayList;
import java.util.List;

public class ATRChart extends AdditionalChart {
    private static final int mainColorIndex = 0;
    public static final String SETTING_KEY = ItemPopupMenu.xorDecode("");

    public static class ATRInfo {
        /**
         * True range and its average; tr is 0 at index 0, and atr stays 0 before index period.
         */
        public double tr, atr;
    }

    private ArrayList<ATRInfo> atrList;
    /**
     * One point per visible bar, indexed by i - startIndex, so the visible range must fit in 401
     * slots.
     */
    private PointF[] points = new PointF[401];

    public static double max3(double a, double b, double c) {
        return Math.max(Math.max(a, b), c);
    }

    @Override
    protected String getOriginalTitle() {
        return ChartWord.TITLE_ATR.get();
    }

    @Override
    protected String getOriginalSettingKey() {
        return SETTING_KEY;
    }

    public ATRChart(ChartView chartView) {
        super(chartView);
        for (int i = 0; i < points.length; ++i) {
            points[i] = new PointF();
        }
        // ATR follows the price scale, so labels take their decimal count from the current range.
        variableFractionDigit = true;
    }

    public static List<SettingInfo> getOriginalDefaultSettingInfo() {
        List<SettingInfo> list = new ArrayList<>();
        list.add(new SettingInfo(ChartWord.PERIOD.get(), SettingInfo.Type.VALUE_LINE, 14, Color.rgb(231, 25, 9), 2, false));
        return list;
    }

    /**
     * For period 14, tr starts at index 1 because it needs the previous close. The first atr, at
     * index 14, averages the tr of indices 1..14, and each later atr is (previous*13 + tr)/14.
     */
    public static ArrayList<ATRInfo> snapshotATR(List<ValueInfo> list, int period) {
        ArrayList<ATRInfo> atrList = new ArrayList<>();
        for (int i = 0; i < list.size(); ++i) {
            ATRInfo info = new ATRInfo();
            if (i > 0) {
                // True range is the largest of the bar's own span and its distances from the
                // previous close: high 105, low 100 and previous close 108 give max(5, 3, 8) = 8.
                info.tr = max3(list.get(i).high - list.get(i).low, Math.abs(list.get(i).high - list.get(i - 1).close), Math.abs(list.get(i).low - list.get(i - 1).close));
            }
            if (i == period) {
                double tr_sum = info.tr;
                for (int j = 1; j < period; ++j) tr_sum += atrList.get(i - j).tr;
                info.atr = tr_sum / period;
            } else if (i > period) {
                info.atr = (atrList.get(i - 1).atr * (period - 1) + info.tr) / period;
            }
            atrList.add(info);
        }
        return atrList;
    }

    @Override
    public void onProcessSnapshotData() {
        atrList = snapshotATR(valueInfoList, (int) settings.get(0).value);
    }

    @Override
    public void onProcessRealtimeData(boolean isNewSide, boolean isRehandle) {
        realtimeATR(valueInfoList, atrList, (int) settings.get(0).value, isNewSide, isRehandle);
    }

    /**
     * Updates only the newest entry and reads the entry before it, so the list must already be
     * filled by snapshotATR. isNewSide appends an empty entry, and isRehandle drops the first one,
     * shifting all indices down by one. valueInfoList must already hold the newest bar at the same
     * index.
     */
    public static void realtimeATR(List<ValueInfo> valueInfoList, ArrayList<ATRInfo> atrList, int period, boolean isNewSide, boolean isRehandle) {
        if (isNewSide) atrList.add(new ATRInfo());
        if (isRehandle) {
            atrList.remove(0);
        }
        int i = atrList.size() - 1;
        // A lone bar has no previous close, so its tr stays 0.
        if (i == 0) return;
        ATRInfo info = atrList.get(i);
        if (i > 0) {
            info.tr = max3(valueInfoList.get(i).high - valueInfoList.get(i).low, Math.abs(valueInfoList.get(i).high - valueInfoList.get(i - 1).close),
                    Math.abs(valueInfoList.get(i).low - valueInfoList.get(i - 1).close));
        }
        if (i == period) {
            double tr_sum = info.tr;
            for (int j = 1; j < period; ++j) tr_sum += atrList.get(i - j).tr;
            info.atr = tr_sum / period;
        } else if (i > period) {
            info.atr = (atrList.get(i - 1).atr * (period - 1) + info.tr) / period;
        }
    }

    @Override
    public void onCalcXY(RectF rectF) {
        super.onCalcXY(rectF);
        for (int i = startIndex; i <= endIndex; i++) {
            ATRInfo info = atrList.get(i);
            points[i - startIndex].x = chartRect.left + candleWidth * (i - startIndex + 0.5f - indexFraction);
            points[i - startIndex].y = getYPositionByValue(info.atr);
        }
    }

    @Override
    public void updateMaxMinValue(int oldStartIndex, int oldEndIndex, float oldIndexFraction) {
        super.updateMaxMinValue(oldStartIndex, oldEndIndex, oldIndexFraction);
        for (int i = startIndex; i <= endIndex; i++) {
            // Skips warm-up bars whose atr is still 0, so they do not pull the minimum down.
            if (i < settings.get(0).value) continue;
            maxMin.apply(atrList.get(i).atr);
        }
    }

    @Override
    public int getUnavailableStartIndex() {
        // First index with a computed ATR.
        return (int) settings.get(0).value;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        chartCommonPaint.setStyle(Paint.Style.STROKE);
        chartCommonPaint.setSubChartColor(getProperColor(mainColorIndex));
        chartCommonPaint.setStrokeWidth(settings.get(mainColorIndex).width);
        // Each pass draws the segment from bar i to bar i+1, so the loop ends one before endIndex.
        for (int i = startIndex; i < endIndex; i++) {
            if (i < settings.get(0).value) continue;
            canvas.drawLine(points[i - startIndex].x, points[i - startIndex].y, points[i + 1 - startIndex].x, points[i + 1 - startIndex].y, chartCommonPaint);
        }
    }

    @Override
    public void onDrawSettingBox(Canvas canvas, float x, float y) {
        labelDrawer.startDraw(canvas, x, y)
                .drawText(ChartWord.TITLE_ATR.get()).drawMultipleChartId(multipleChartId).drawText((int) settings.get(0).value)
                .finishDraw();
    }

    @Override
    public void onDrawValueText(Canvas canvas) {
        super.onDrawValueText(canvas);
        int i = endIndex - startIndex;
        i = Math.max(i, 0);
        valueTextDrawer.drawCurrentValue(canvas, getProperColor(mainColorIndex), chartRect, getValueStringWithValue(atrList.get(endIndex).atr), points[i].y);
    }

    @Override
    public List<CrosshairInfo> getCrosshairInfo(int index) {
        if (index > endIndex) return super.getCrosshairInfo(index);
        ATRInfo info = atrList.get(index);
        int period = (int) settings.get(0).value;
        List<CrosshairInfo> list = new ArrayList<>();
        // Before the period is reached, the row shows placeholder text instead of 0.
        list.add(new CrosshairInfo(getTitle(), index < period ? SettingInfo.decode("") : getValueStringWithValue(info.atr), CrosshairInfo.Type.MAIN));
        return list;
    }

    @Override
    public void regulateSettingInfo(List<SettingInfo> list) {
        super.regulateSettingInfo(list);
        // Held at 1 or more because the averages divide by the period.
        if (list.get(0).value < 1) list.get(0).value = 1;
    }
}
