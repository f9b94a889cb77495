/*
 * Computes and draws a Sonar line and an optional signal line. Each close is smoothed with an EMA,
 * sonar is the current EMA minus the EMA from period bars earlier, and signal is an EMA of sonar.
 * There are three settings: EMA length, look-back period and signal length, where 0 disables the
 * signal. onProcessSnapshotData rebuilds sonarPoints in index order, and onProcessRealtimeData
 * updates only the last point. ChartCommon.ema reads earlier stored results through its accessor
 * lambdas, so earlier points must already be computed before a later one.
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
import fcl.garnetec.library.SubChartLabelDrawer;
import garnetec.setting.SettingInfo;
import fcl.garnetec.setting.view.ItemPopupMenu;

import java.util.ArrayList;
import java.util.List;

public class SonarChart extends AdditionalChart {

    public static final String SETTING_KEY = SubChartLabelDrawer.unscramble("");
    private static final int EMA_INDEX = 0;
    private static final int PERIOD_INDEX = 1;
    private static final int SIGNAL_INDEX = 2;

    /**
     * Holds one point per bar: ema, sonar, signal and their screen coordinates.
     */
    private ArrayList<PeriodPoint> sonarPoints = new ArrayList<>();

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        chartCommonPaint.setStyle(Paint.Style.STROKE);

        for (int i = startIndex; i < endIndex; i++) {
            PeriodPoint point = sonarPoints.get(i);
            PeriodPoint nextPoint = sonarPoints.get(i + 1);

            // Sonar is valid from index emaPeriod - 1 + period. With the defaults 25 and 9 that is
            // index 33, whose look-back point 24 is the first index with 25 closes.
            if (i >= settings.get(EMA_INDEX).value - 1 + settings.get(PERIOD_INDEX).value) {
                // The literal indices 1 and 2 equal PERIOD_INDEX and SIGNAL_INDEX, so each line
                // uses its own colour and width.
                chartCommonPaint.setSubChartColor(getProperColor(1));
                chartCommonPaint.setStrokeWidth(settings.get(1).width);
                canvas.drawLine(point.x, point.sonarY, nextPoint.x, nextPoint.sonarY, chartCommonPaint);
            }
            // Signal starts signal-1 bars after sonar, which is index 41 with the defaults. It is
            // never drawn when the signal length is 0.
            if (i >= settings.get(EMA_INDEX).value - 1 + settings.get(PERIOD_INDEX).value + settings.get(SIGNAL_INDEX).value - 1 && settings.get(SIGNAL_INDEX).value > 0) {
                chartCommonPaint.setSubChartColor(getProperColor(2));
                chartCommonPaint.setStrokeWidth(settings.get(2).width);
                canvas.drawLine(point.x, point.signalY, nextPoint.x, nextPoint.signalY, chartCommonPaint);
            }
        }
    }

    @Override
    public List<CrosshairInfo> getCrosshairInfo(int index) {
        // Indices beyond the visible range are delegated to the superclass.
        if (index > endIndex)
            return super.getCrosshairInfo(index);

        PeriodPoint periodPoint = sonarPoints.get(index);
        int emaPeriod = (int) settings.get(EMA_INDEX).value;
        int periodPeriod = (int) settings.get(PERIOD_INDEX).value;
        int signalPeriod = (int) settings.get(SIGNAL_INDEX).value;

        List<CrosshairInfo> crosshairInfoList = new ArrayList<>();
        crosshairInfoList.add(new CrosshairInfo(getTitle()));
        // These thresholds match the drawing ones, and earlier indices show decoded fixed text
        // instead of a number.
        crosshairInfoList.add(new CrosshairInfo(ChartWord.TITLE_SONAR.get(), index < emaPeriod + periodPeriod - 1 ? ItemPopupMenu.xorDecode("") : getValueStringWithValue(periodPoint.sonar)));

        if (signalPeriod > 0)
            crosshairInfoList.add(new CrosshairInfo(ChartWord.SIGNAL.get(), index < emaPeriod + periodPeriod + signalPeriod - 2 ? SubChartLabelDrawer.unscramble("") : getValueStringWithValue(periodPoint.signal)));

        return crosshairInfoList;
    }

    @Override
    public void onProcessRealtimeData(boolean isNewData, boolean isFirstData) {
        // A new bar appends a point, isFirstData drops the oldest, and the last point is then
        // recomputed.
        if (isNewData)
            sonarPoints.add(new PeriodPoint());
        if (isFirstData)
            sonarPoints.remove(0);

        int startIndex = sonarPoints.size() - 1;
        PeriodPoint periodPoint = sonarPoints.get(startIndex);
        int emaPeriod = (int) settings.get(EMA_INDEX).value;
        int periodPeriod = (int) settings.get(PERIOD_INDEX).value;
        int signalPeriod = (int) settings.get(SIGNAL_INDEX).value;

        // The EMA of closes starts at index 0 and reads previous EMAs stored in sonarPoints.
        periodPoint.ema = ChartCommon.ema(valueInfoList, sonarPoints, startIndex, 0, emaPeriod, valueInfo -> valueInfo.close, pPoint -> pPoint.ema);

        int start = emaPeriod - 1 + periodPeriod;
        if (startIndex >= start) {
            // For example, an EMA of 105.2 now and 103.0 nine bars earlier gives a sonar of 2.2.
            periodPoint.sonar = periodPoint.ema - sonarPoints.get(startIndex - periodPeriod).ema;

            if (signalPeriod > 0)
                periodPoint.signal = ChartCommon.ema(sonarPoints, sonarPoints, startIndex, start, signalPeriod, pPoint -> pPoint.sonar, pPoint -> pPoint.signal);
        }
    }

    @Override
    public void updateMaxMinValue(int startIndex, int endIndex, float leftIndexFraction) {
        super.updateMaxMinValue(startIndex, endIndex, leftIndexFraction);

        for (int i = this.startIndex; i <= this.endIndex; i++) {
            if (i >= settings.get(EMA_INDEX).value - 1 + settings.get(PERIOD_INDEX).value)
                maxMin.apply(sonarPoints.get(i).sonar);

            // The signal range is included only when the signal is enabled and past its warm-up.
            if (i >= settings.get(EMA_INDEX).value - 1 + settings.get(PERIOD_INDEX).value + settings.get(SIGNAL_INDEX).value - 1 && settings.get(SIGNAL_INDEX).value > 0)
                maxMin.apply(sonarPoints.get(i).signal);
        }
    }

    @Override
    public void onProcessSnapshotData() {
        sonarPoints.clear();

        int emaPeriod = (int) settings.get(EMA_INDEX).value;
        int periodPeriod = (int) settings.get(PERIOD_INDEX).value;
        int signalPeriod = (int) settings.get(SIGNAL_INDEX).value;

        for (int i = 0; i < valueInfoList.size(); i++) {
            PeriodPoint periodPoint = new PeriodPoint();
            // The point is added before ChartCommon.ema is called, so sonarPoints already holds
            // index i when it is passed to the helper.
            sonarPoints.add(periodPoint);

            periodPoint.ema = ChartCommon.ema(valueInfoList, sonarPoints, i, 0, emaPeriod, valueInfo -> valueInfo.close, pPoint -> pPoint.ema);

            int start = emaPeriod - 1 + periodPeriod;
            if (i >= start) {
                periodPoint.sonar = periodPoint.ema - sonarPoints.get(i - periodPeriod).ema;

                if (signalPeriod > 0)
                    periodPoint.signal = ChartCommon.ema(sonarPoints, sonarPoints, i, start, signalPeriod, pPoint -> pPoint.sonar, pPoint -> pPoint.signal);
            }
        }
    }

    @Override
    public void onCalcXY(RectF rect) {
        super.onCalcXY(rect);

        for (int i = startIndex; i <= endIndex; i++) {
            PeriodPoint sciPoint = sonarPoints.get(i);
            sciPoint.x = chartRect.left + (candleWidth * ((i - startIndex) + 0.5f - indexFraction));
            sciPoint.sonarY = getYPositionByValue(sciPoint.sonar);
            sciPoint.signalY = getYPositionByValue(sciPoint.signal);
        }
    }

    @Override
    public void regulateSettingInfo(List<SettingInfo> settingInfoList) {
        super.regulateSettingInfo(settingInfoList);

        // EMA length and period are at least 1; signal is at least 0, and 0 turns it off.
        if (settingInfoList.get(EMA_INDEX).value < 1)
            settingInfoList.get(EMA_INDEX).value = 1;
        if (settingInfoList.get(PERIOD_INDEX).value < 1)
            settingInfoList.get(PERIOD_INDEX).value = 1;
        if (settingInfoList.get(SIGNAL_INDEX).value < 0)
            settingInfoList.get(SIGNAL_INDEX).value = 0;
    }

    @Override
    public int getUnavailableStartIndex() {
        // With the defaults this is 25 + 9 + 9 - 2 = 41, the first index with a signal value.
        return (int) settings.get(EMA_INDEX).value + (int) settings.get(PERIOD_INDEX).value + (int) settings.get(SIGNAL_INDEX).value - 2;
    }

    @Override
    protected String getOriginalTitle() {
        return ChartWord.TITLE_SONAR.get();
    }

    @Override
    protected String getOriginalSettingKey() {
        return SubChartLabelDrawer.unscramble("");
    }

    public static List<SettingInfo> getOriginalDefaultSettingInfo() {
        List<SettingInfo> settings = new ArrayList<>();

        // The EMA setting has type VALUE with no colour or width. Only the period and signal
        // settings describe drawn lines.
        settings.add(new SettingInfo(ChartWord.EMA.get(), SettingInfo.Type.VALUE, 25, 0, 0, false));
        settings.add(new SettingInfo(ChartWord.PERIOD.get(), SettingInfo.Type.VALUE_LINE, 9, Color.rgb(0xe7, 0x19, 0x09), 2, false));
        settings.add(new SettingInfo(ChartWord.SIGNAL.get(), SettingInfo.Type.VALUE_LINE, 9, ChartCommon.MA_LINE_COLOR_02, 2, false));

        return settings;
    }

    @Override
    public void onDrawValueText(Canvas canvas) {
        super.onDrawValueText(canvas);

        // Both labels are placed at the y values of the last visible point, so onCalcXY must have
        // run first.
        valueTextDrawer.drawCurrentValue(canvas,
                getProperColor(1),
                chartRect, getValueStringWithValue(sonarPoints.get(endIndex).sonar), sonarPoints.get(endIndex).sonarY);
        valueTextDrawer.drawCurrentValue(canvas,
                getProperColor(2),
                chartRect, getValueStringWithValue(sonarPoints.get(endIndex).signal), sonarPoints.get(endIndex).signalY);
    }

    @Override
    public void onDrawSettingBox(Canvas canvas, float left, float top) {
        // The text from ItemPopupMenu.xorDecode is placed between the EMA and period values.
        labelDrawer.startDraw(canvas, left, top)
                .drawText(ChartWord.TITLE_SONAR.get())
                .drawMultipleChartId(multipleChartId)
                .drawColor(getProperColor(PERIOD_INDEX))
                .drawText((int) settings.get(EMA_INDEX).value + ItemPopupMenu.xorDecode("") + (int) settings.get(PERIOD_INDEX).value);

        // The signal part is appended only when the signal is enabled, and finishDraw runs in
        // every case.
        if (settings.get(SIGNAL_INDEX).value > 0)
            labelDrawer.drawText(ChartWord.SIGNAL.get()).drawColor(getProperColor(SIGNAL_INDEX)).drawText((int) settings.get(SIGNAL_INDEX).value);

        labelDrawer.finishDraw();
    }

    public SonarChart(ChartView chartView) {
        super(chartView);
        variableFractionDigit = true;
    }
}
