/*
 * Computes classic floor pivot levels for each bar from the high, low and close of the bar before
 * it, and draws them as five connected lines. `onProcessSnapshotData` fills `dataList` in step
 * with `valueInfoList`, and `onProcessRealtimeData` keeps it aligned as bars are added or dropped,
 * recomputing the last entry. `updateMaxMinValue` includes all five levels in the vertical range,
 * `onCalcXY` stores a shared x and a y for each level, and `onDraw` joins each bar's points to the
 * next bar's. Entry 0 has no previous bar, so it stays at default values and is skipped by
 * drawing, scaling and the crosshair.
 */
package fcl.garnetec.overlay;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;

import fcl.garnetec.ChartView;
import fcl.garnetec.ChartWord;
import fcl.garnetec.CrosshairInfo;
import fcl.garnetec.ValueInfo;
import garnetec.setting.SettingInfo;
import fcl.garnetec.setting.view.ViewStringResolver;

import java.util.ArrayList;
import java.util.List;

import yuku.ambilwarna.e;

public class PivotChart extends OverlayChart {
    public static final String SETTING_KEY = e.M("");
    /**
     * Positions in the settings list; they follow the insertion order in
     * `getOriginalDefaultSettingInfo`: resistance 2, resistance 1, pivot, support 1, support 2.
     */
    private static final int SETTING_RESIST1 = 1;
    private static final int SETTING_SUPPORT1 = 3;
    private static final int SETTING_RESIST2 = 0;
    private static final int SETTING_PIVOT = 2;
    private static final int SETTING_SUPPORT2 = 4;
    /**
     * One entry per bar, aligned with `valueInfoList` by index.
     */
    private ArrayList<DataInfo> dataList = new ArrayList<>();

    /**
     * Five line styles of width 3, in the order the `SETTING_*` constants index them.
     */
    public static List<SettingInfo> getOriginalDefaultSettingInfo() {
        ArrayList<SettingInfo> settings = new ArrayList<>();
        settings.add(new SettingInfo(ChartWord.RESIST.get() + ViewStringResolver.decryptString(""), SettingInfo.Type.LINE, 0, Color.rgb(244, 169, 225), 3, false));
        settings.add(new SettingInfo(ChartWord.RESIST.get() + e.M(""), SettingInfo.Type.LINE, 0, Color.rgb(166, 162, 247), 3, false));
        settings.add(new SettingInfo(ChartWord.PIVOT.get(), SettingInfo.Type.LINE, 0, Color.rgb(157, 222, 243), 3, false));
        settings.add(new SettingInfo(ChartWord.SUPPORT.get() + ViewStringResolver.decryptString(""), SettingInfo.Type.LINE, 0, Color.rgb(162, 236, 176), 3, false));
        settings.add(new SettingInfo(ChartWord.SUPPORT.get() + e.M(""), SettingInfo.Type.LINE, 0, Color.rgb(255, 187, 160), 3, false));
        return settings;
    }

    /**
     * Each level value is paired with its screen y; `x` is shared by all five and is set in
     * `onCalcXY`.
     */
    public static class DataInfo {
        public float x;
        public double resist2;
        public float resist2Y;
        public double resist1;
        public float resist1Y;
        public double pivot;
        public float pivotY;
        public double support1;
        public float support1Y;
        public double support2;
        public float support2Y;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The loop stops one short of `endIndex` because every segment reaches forward to `i + 1`,
        // which must still be a visible, positioned entry.
        for (int i = startIndex; i < endIndex; i++) {

            // Entry 0 holds no computed levels.
            if (i == 0)
                continue;

            DataInfo dataInfo = dataList.get(i);
            DataInfo nextInfo = dataList.get(i + 1);

            // resist2
            chartCommonPaint.setSubChartColor(getProperColor(SETTING_RESIST2));
            // Stroke width is set again for every line because the shared paint holds only the
            // last value set.
            chartCommonPaint.setStrokeWidth(settings.get(SETTING_RESIST2).width);
            canvas.drawLine(dataInfo.x, dataInfo.resist2Y,
                    nextInfo.x, nextInfo.resist2Y,
                    chartCommonPaint);

            // resist1
            chartCommonPaint.setSubChartColor(getProperColor(SETTING_RESIST1));
            chartCommonPaint.setStrokeWidth(settings.get(SETTING_RESIST1).width);
            canvas.drawLine(dataInfo.x, dataInfo.resist1Y,
                    nextInfo.x, nextInfo.resist1Y,
                    chartCommonPaint);

            // pivot
            chartCommonPaint.setSubChartColor(getProperColor(SETTING_PIVOT));
            chartCommonPaint.setStrokeWidth(settings.get(SETTING_PIVOT).width);
            canvas.drawLine(dataInfo.x, dataInfo.pivotY,
                    nextInfo.x, nextInfo.pivotY,
                    chartCommonPaint);

            // support1
            chartCommonPaint.setSubChartColor(getProperColor(SETTING_SUPPORT1));
            chartCommonPaint.setStrokeWidth(settings.get(SETTING_SUPPORT1).width);
            canvas.drawLine(dataInfo.x, dataInfo.support1Y,
                    nextInfo.x, nextInfo.support1Y,
                    chartCommonPaint);

            // support2
            chartCommonPaint.setSubChartColor(getProperColor(SETTING_SUPPORT2));
            chartCommonPaint.setStrokeWidth(settings.get(SETTING_SUPPORT2).width);
            canvas.drawLine(dataInfo.x, dataInfo.support2Y,
                    nextInfo.x, nextInfo.support2Y,
                    chartCommonPaint);
        }
    }

    @Override
    public List<CrosshairInfo> getCrosshairInfo(int index) {
        // Indexes past the last computed bar are handled by the base class.
        if (index > endIndex)
            return super.getCrosshairInfo(index);

        DataInfo dataInfo = dataList.get(index);
        ArrayList<CrosshairInfo> crosshairInfo = new ArrayList<>();
        crosshairInfo.add(new CrosshairInfo(getTitle()));
        // At index 0 each row shows a fixed string in place of a number, because that bar has no
        // previous bar to derive levels from.
        crosshairInfo.add(new CrosshairInfo(ChartWord.RESIST.get() + ViewStringResolver.decryptString(""), index == 0 ? e.M("") : parent.getOverlayFormattedNumber(dataInfo.resist2, true)));
        crosshairInfo.add(new CrosshairInfo(ChartWord.RESIST.get() + ViewStringResolver.decryptString(""), index == 0 ? e.M("") : parent.getOverlayFormattedNumber(dataInfo.resist1, true)));
        crosshairInfo.add(new CrosshairInfo(ChartWord.PIVOT.get(), index == 0 ? ViewStringResolver.decryptString("") : parent.getOverlayFormattedNumber(dataInfo.pivot, true)));
        crosshairInfo.add(new CrosshairInfo(ChartWord.SUPPORT.get() + e.M(""), index == 0 ? ViewStringResolver.decryptString("") : parent.getOverlayFormattedNumber(dataInfo.support1, true)));
        crosshairInfo.add(new CrosshairInfo(ChartWord.SUPPORT.get() + e.M(""), index == 0 ? ViewStringResolver.decryptString("") : parent.getOverlayFormattedNumber(dataInfo.support2, true)));
        crosshairInfo.get(0).focusTarget = this;
        return crosshairInfo;
    }

    @Override
    public void updateMaxMinValue(int plotStartIndex, int plotEndIndex, float accumulatedSize) {
        super.updateMaxMinValue(plotStartIndex, plotEndIndex, accumulatedSize);
        // All five levels of every visible bar except index 0 go into `maxMin`, so that the outer
        // lines stay on screen.
        for (int i = startIndex; i <= endIndex; i++) {
            if (i == 0)
                continue;
            maxMin.apply(dataList.get(i).pivot);
            maxMin.apply(dataList.get(i).resist2);
            maxMin.apply(dataList.get(i).resist1);
            maxMin.apply(dataList.get(i).support1);
            maxMin.apply(dataList.get(i).support2);
        }
    }

    @Override
    public void onProcessRealtimeData(boolean hasNewData, boolean headRemoved) {
        if (hasNewData)
            dataList.add(new DataInfo());
        if (headRemoved)
            dataList.remove(0);
        // Entries are appended for new bars and dropped from the head in step with
        // `valueInfoList`, so the last index is the bar being updated.
        int dataListIndex = dataList.size() - 1; // has new data add at last index

        // A lone bar has no predecessor to read from, so its entry stays empty.
        if (dataListIndex == 0)
            return;

        // The levels for the current bar use the previous bar's values, not the current bar's.
        ValueInfo valueInfo = valueInfoList.get(dataListIndex - 1);
        DataInfo dataInfo = dataList.get(dataListIndex);

        // For example, high 12, low 8 and close 10 give pivot 10, resistance 2 = 14, resistance 1
        // = 12, support 1 = 8 and support 2 = 6.
        dataInfo.pivot = (valueInfo.high + valueInfo.low + valueInfo.close) / 3.0;
        dataInfo.resist2 = dataInfo.pivot + valueInfo.high - valueInfo.low;
        dataInfo.resist1 = 2 * dataInfo.pivot - valueInfo.low;
        dataInfo.support1 = 2 * dataInfo.pivot - valueInfo.high;
        dataInfo.support2 = dataInfo.pivot - valueInfo.high + valueInfo.low;
    }

    @Override
    public void onProcessSnapshotData() {
        dataList.clear();
        for (int i = 0; i < valueInfoList.size(); i++) {
            DataInfo dataInfo = new DataInfo();

            // Entries from index 1 on get levels from bar `i - 1`; entry 0 is added empty so that
            // indices stay aligned.
            if (i > 0) {
                ValueInfo valueInfo = valueInfoList.get(i - 1);

                dataInfo.pivot = (valueInfo.high + valueInfo.low + valueInfo.close) / 3.0;
                dataInfo.resist2 = dataInfo.pivot + valueInfo.high - valueInfo.low;
                dataInfo.resist1 = 2 * dataInfo.pivot - valueInfo.low;
                dataInfo.support1 = 2 * dataInfo.pivot - valueInfo.high;
                dataInfo.support2 = dataInfo.pivot - valueInfo.high + valueInfo.low;
            }
            dataList.add(dataInfo);
        }
    }

    @Override
    public void onCalcXY(RectF chartRect) {
        super.onCalcXY(chartRect);
        for (int i = startIndex; i <= endIndex; i++) {
            DataInfo dataInfo = dataList.get(i);
            // Centres x on the candle, including the partial scroll offset, so that line ends meet
            // the middle of each bar.
            dataInfo.x = this.chartRect.left + candleWidth * (i - startIndex + 0.5f - indexFraction);

            // pivot
            dataInfo.pivotY = getYPositionByValue(dataInfo.pivot);

            // resist2
            dataInfo.resist2Y = getYPositionByValue(dataInfo.resist2);

            // resist1
            dataInfo.resist1Y = getYPositionByValue(dataInfo.resist1);

            // support1
            dataInfo.support1Y = getYPositionByValue(dataInfo.support1);

            // support2
            dataInfo.support2Y = getYPositionByValue(dataInfo.support2);
        }
    }

    @Override
    protected String getOriginalSettingKey() {
        return e.M("");
    }

    @Override
    protected String getOriginalTitle() {
        return ChartWord.TITLE_PIVOT.get();
    }

    @Override
    public void onDrawSettingBox(Canvas canvas, float left, float top) {
        // The legend lists the five lines in the same order as the settings, each with its current
        // colour.
        labelDrawer.startDraw(canvas, left, top)
                .drawColor(getProperColor(SETTING_RESIST2)).drawText(ChartWord.RESIST.get() + e.M(""))
                .drawColor(getProperColor(SETTING_RESIST1)).drawText(ChartWord.RESIST.get() + ViewStringResolver.decryptString(""))
                .drawColor(getProperColor(SETTING_PIVOT)).drawText(ChartWord.PIVOT.get())
                .drawColor(getProperColor(SETTING_SUPPORT1)).drawText(ChartWord.SUPPORT.get() + e.M(""))
                .drawColor(getProperColor(SETTING_SUPPORT2)).drawText(ChartWord.SUPPORT.get() + ViewStringResolver.decryptString(""))
                .finishDraw();
    }

    @Override
    public int getUnavailableStartIndex() {
        // Levels exist only from the second bar on.
        return 1;
    }

    public PivotChart(ChartView parent) {
        super(parent);
    }
}
