/*
 * Draws the ADX indicator subchart: the plus and minus directional lines, their smoothed ADX
 * average, and a fixed horizontal line at 20. On a snapshot it builds ATR, then DMI from that ATR,
 * then ADX from the DMI, all with the period in settings entry 0. Realtime updates run the same
 * chain on the newest entry only. onCalcXY and updateMaxMinValue read the three per-bar lists over
 * the visible range startIndex..endIndex. onDraw and onDrawValueText then use the screen points
 * that onCalcXY stored.
 */
package fcl.garnetec.additional;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import fcl.garnetec.ChartView;
import fcl.garnetec.ChartWord;
import fcl.garnetec.CrosshairInfo;
import garnetec.setting.ChartSettingData;
import garnetec.setting.SettingInfo;
import fcl.garnetec.setting.view.SettingPanel;

import java.util.ArrayList;
import java.util.List;

public class ADXChart extends AdditionalChart {
    /**
     * These indices pick both the color through getProperColor and the stroke width from settings,
     * so they must match the order of the default setting list.
     */
    private static final int adxColorIndex = 1;
    private static final int pdiColorIndex = 2;
    private static final int mdiColorIndex = 3;
    private static final int referenceLineColor = Color.rgb(0x80, 0x80, 0x80);

    private static final int mdiSettingIndex = 3;
    /**
     * Value where the horizontal reference line is drawn; it is also fed into the max/min range so
     * the line stays on screen.
     */
    private static final int referenceLevel = 20;
    public static final String SETTING_KEY = SettingPanel.decode("");

    /**
     * Screen coordinates for one visible bar: the shared x and the y of each of the three lines.
     */
    public static class ADXPoint {
        public float x, adxY, pdiY, mdiY;
    }

    /**
     * Per-bar DX and smoothed ADX; both stay 0 until enough bars exist, DX from index period and
     * ADX from index 2*period-1.
     */
    public static class ADXInfo {
        public double dx;
        public double adx;
    }

    private ArrayList<ATRChart.ATRInfo> atrList;
    private ArrayList<DMIChart.DMIInfo> dmiList;

    private ArrayList<ADXInfo> adxList;
    /**
     * One slot per visible bar, indexed by i - startIndex, so the visible range must not exceed
     * 401 bars.
     */
    private ADXPoint[] points = new ADXPoint[401];
    private float referenceLineY;

    @Override
    protected String getOriginalTitle() {
        return ChartWord.TITLE_ADX.get();
    }

    @Override
    protected String getOriginalSettingKey() {
        return ChartSettingData.decode("");
    }

    public ADXChart(ChartView chartView) {
        super(chartView);
        // Every point is allocated up front so onCalcXY only overwrites fields during layout.
        for (int i = 0; i < points.length; ++i) {
            points[i] = new ADXPoint();
        }
    }

    public static List<SettingInfo> getOriginalDefaultSettingInfo() {
        List<SettingInfo> list = new ArrayList<>();
        list.add(new SettingInfo(ChartWord.PERIOD.get(), SettingInfo.Type.VALUE, 14, 0, 0, false));
        list.add(new SettingInfo(SettingPanel.decode(""), SettingInfo.Type.LINE, 0, Color.rgb(200, 37, 6), 2, false));
        list.add(new SettingInfo(ChartSettingData.decode(""), SettingInfo.Type.LINE, 0, Color.GRAY, 2, false));
        list.add(new SettingInfo(SettingPanel.decode(""), SettingInfo.Type.LINE, 0, Color.MAGENTA, 2, false));
        return list;
    }

    @Override
    public void onProcessSnapshotData() {
        // Order matters: DMI needs the ATR list and ADX needs the DMI list, and all three use the
        // same period.
        atrList = ATRChart.snapshotATR(valueInfoList, (int) settings.get(0).value);
        dmiList = DMIChart.snapshotDMI(valueInfoList, atrList, (int) settings.get(0).value);
        adxList = snapshotADX(dmiList, (int) settings.get(0).value);
    }

    /**
     * Builds one ADXInfo per DMI entry. For period 14, DX starts at index 14, and the first ADX at
     * index 27 is the plain mean of the 14 DX values at 14..27. Each later ADX is Wilder-smoothed:
     * previous ADX 25 and DX 39 give (25*13 + 39)/14 = 26.
     */
    public static ArrayList<ADXInfo> snapshotADX(List<DMIChart.DMIInfo> infoList, int period) {
        ArrayList<ADXInfo> list = new ArrayList<>();
        for (int i = 0; i < infoList.size(); ++i) {
            ADXInfo info = new ADXInfo();
            // DX is the absolute gap between +DI and -DI as a percentage of their sum, e.g. +DI 30
            // and -DI 10 give |20/40|*100 = 50.
            if (i >= period)
                info.dx = Math.abs((infoList.get(i).pdi - infoList.get(i).mdi) / (infoList.get(i).pdi + infoList.get(i).mdi)) * 100.0;
            if (i == period * 2 - 1) {
                double dx_sum = info.dx;
                // Reads earlier DX values back out of list, which works because entries are
                // appended in index order.
                for (int j = 1; j < period; ++j) dx_sum += list.get(i - j).dx;
                info.adx = dx_sum / period;
            } else if (i > period * 2 - 1) {
                info.adx = (list.get(i - 1).adx * (period - 1) + info.dx) / period;
            }
            list.add(info);
        }
        return list;
    }

    @Override
    public void onProcessRealtimeData(boolean isNewSide, boolean isOverwriting) {
        // Same ATR, DMI, ADX order as the snapshot path; each step reads the list that the step
        // before it just updated.
        ATRChart.realtimeATR(valueInfoList, atrList, (int) settings.get(0).value, isNewSide, isOverwriting);
        DMIChart.realtimeDMI(valueInfoList, atrList, dmiList, (int) settings.get(0).value, isNewSide, isOverwriting);
        realtimeADX(dmiList, adxList, (int) settings.get(0).value, isNewSide, isOverwriting);
    }

    /**
     * Recomputes only the newest entry, so the entry before it must already hold its final ADX. A
     * new bar appends an empty entry, and rehandling removes the first entry, shifting every index
     * down by one. The index comes from the DMI list size, so realtimeDMI must run first.
     */
    public static void realtimeADX(List<DMIChart.DMIInfo> list, ArrayList<ADXInfo> infoList, int period, boolean isNewSide, boolean isRehandle) {
        if (isNewSide)
            infoList.add(new ADXInfo());
        if (isRehandle) {
            infoList.remove(0);
        }
        int i = list.size() - 1;
        // Before index period there is no DX yet, so the new entry keeps its zeros.
        if (i < period) return;
        ADXInfo info = infoList.get(i);
        if (i >= period) {
            info.dx = Math.abs((list.get(i).pdi - list.get(i).mdi) / (list.get(i).pdi + list.get(i).mdi)) * 100.0;
        }
        // Same warm-up rule as snapshotADX: the first ADX is a plain mean of period DX values, and
        // later ones are smoothed from the previous ADX.
        if (i == period * 2 - 1) {
            double dx_sum = info.dx;
            for (int j = 1; j < period; ++j) dx_sum += infoList.get(i - j).dx;
            info.adx = dx_sum / period;
        } else if (i > period * 2 - 1) {
            info.adx = (infoList.get(i - 1).adx * (period - 1) + info.dx) / period;
        }
    }

    @Override
    public void onCalcXY(RectF rectF) {
        super.onCalcXY(rectF);
        // x centers each bar in its candle slot, shifted left by the fractional scroll offset;
        // with candleWidth 10 and indexFraction 0.3, the first visible bar lands at left + 2.
        for (int i = startIndex; i <= endIndex; i++) {
            DMIChart.DMIInfo dmiInfo = dmiList.get(i);
            ADXInfo adxInfo = adxList.get(i);
            points[i - startIndex].x = chartRect.left + candleWidth * (i - startIndex + 0.5f - indexFraction);
            points[i - startIndex].pdiY = getYPositionByValue(dmiInfo.pdi);
            points[i - startIndex].mdiY = getYPositionByValue(dmiInfo.mdi);
            points[i - startIndex].adxY = getYPositionByValue(adxInfo.adx);
        }
        // The reference line's y depends only on the current range, so it is recomputed on every
        // layout.
        referenceLineY = getYPositionByValue(referenceLevel);
    }

    @Override
    public int getUnavailableStartIndex() {
        // First index with a computed ADX; for period 14 that is index 27.
        return (int) settings.get(0).value * 2 - 1;
    }

    @Override
    public void updateMaxMinValue(int oldStartIndex, int oldEndIndex, float oldIndexFraction) {
        super.updateMaxMinValue(oldStartIndex, oldEndIndex, oldIndexFraction);
        // Including 20 keeps the reference line inside the range even when all values lie above or
        // below it.
        maxMin.apply(referenceLevel);
        for (int i = startIndex; i <= endIndex; i++) {
            DMIChart.DMIInfo dmiInfo = dmiList.get(i);
            ADXInfo adxInfo = adxList.get(i);
            // Warm-up entries still hold 0 and are skipped so they do not drag the minimum down to
            // 0.
            if (i >= settings.get(0).value) {
                maxMin.apply(dmiInfo.pdi);
                maxMin.apply(dmiInfo.mdi);
            }
            if (i >= settings.get(0).value * 2 - 1)
                maxMin.apply(adxInfo.adx);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        chartCommonPaint.setStyle(Paint.Style.STROKE);
        chartCommonPaint.setSubChartColor(referenceLineColor);
        chartCommonPaint.setStrokeWidth(3f);
        canvas.drawLine(chartRect.left, referenceLineY, chartRect.right, referenceLineY, chartCommonPaint);
        // Stops one before endIndex because each pass draws the segment from bar i to bar i+1.
        for (int i = startIndex; i < endIndex; i++) {
            // A line segment is drawn only once its starting bar holds a computed value, using the
            // same thresholds as updateMaxMinValue.
            if (i >= settings.get(0).value) {
                chartCommonPaint.setSubChartColor(getProperColor(pdiColorIndex));
                chartCommonPaint.setStrokeWidth(settings.get(pdiColorIndex).width);
                canvas.drawLine(points[i - startIndex].x, points[i - startIndex].pdiY, points[i + 1 - startIndex].x, points[i + 1 - startIndex].pdiY, chartCommonPaint);
                chartCommonPaint.setSubChartColor(getProperColor(mdiColorIndex));
                chartCommonPaint.setStrokeWidth(settings.get(mdiColorIndex).width);
                canvas.drawLine(points[i - startIndex].x, points[i - startIndex].mdiY, points[i + 1 - startIndex].x, points[i + 1 - startIndex].mdiY, chartCommonPaint);
            }
            if (i >= settings.get(0).value * 2 - 1) {
                chartCommonPaint.setSubChartColor(getProperColor(adxColorIndex));
                chartCommonPaint.setStrokeWidth(settings.get(adxColorIndex).width);
                canvas.drawLine(points[i - startIndex].x, points[i - startIndex].adxY, points[i + 1 - startIndex].x, points[i + 1 - startIndex].adxY, chartCommonPaint);
            }
        }
    }

    @Override
    public List<CrosshairInfo> getCrosshairInfo(int index) {
        // Indices past the last visible bar fall back to the base class rows.
        if (index > endIndex) return super.getCrosshairInfo(index);
        DMIChart.DMIInfo dmiInfo = dmiList.get(index);
        ADXInfo adxInfo = adxList.get(index);
        int period = (int) settings.get(0).value;
        // Rows are the title, then ADX, +DI and -DI; a row before its warm-up threshold shows
        // placeholder text instead of 0.
        List<CrosshairInfo> list = new ArrayList<>();
        list.add(new CrosshairInfo(getTitle()));
        list.add(new CrosshairInfo(ChartSettingData.decode(""), index < period * 2 - 1 ? SettingPanel.decode("") : getValueStringWithValue(adxInfo.adx)));
        list.add(new CrosshairInfo(ChartSettingData.decode(""), index < period ? SettingPanel.decode("") : getValueStringWithValue(dmiInfo.pdi)));
        list.add(new CrosshairInfo(ChartSettingData.decode(""), index < period ? SettingPanel.decode("") : getValueStringWithValue(dmiInfo.mdi)));
        return list;
    }

    @Override
    public void onDrawSettingBox(Canvas canvas, float x, float y) {
        // The legend puts each line's color swatch before its label, with the period after the
        // first label.
        labelDrawer.startDraw(canvas, x, y)
                .drawColor(getProperColor(adxColorIndex)).drawText(ChartSettingData.decode("")).drawMultipleChartId(multipleChartId).drawText((int) settings.get(0).value)
                .drawColor(getProperColor(pdiColorIndex)).drawText(SettingPanel.decode(""))
                .drawColor(getProperColor(mdiColorIndex)).drawText(ChartSettingData.decode(""))
                .finishDraw();
    }

    @Override
    public void onDrawValueText(Canvas canvas) {
        super.onDrawValueText(canvas);
        // Position of the last visible bar in points, clamped at 0.
        int i = endIndex - startIndex;
        i = Math.max(i, 0);
        valueTextDrawer.drawCurrentValue(canvas, getProperColor(adxColorIndex), chartRect, getValueStringWithValue(adxList.get(endIndex).adx), points[i].adxY);
        valueTextDrawer.drawCurrentValue(canvas, getProperColor(pdiColorIndex), chartRect, getValueStringWithValue(dmiList.get(endIndex).pdi), points[i].pdiY);
        valueTextDrawer.drawCurrentValue(canvas, getProperColor(mdiColorIndex), chartRect, getValueStringWithValue(dmiList.get(endIndex).mdi), points[i].mdiY);
    }

    @Override
    public void regulateSettingInfo(List<SettingInfo> list) {
        super.regulateSettingInfo(list);
        // The averaging divides by the period, so the period is held at 1 or more.
        if (list.get(0).value < 1) list.get(0).value = 1;
    }
}
