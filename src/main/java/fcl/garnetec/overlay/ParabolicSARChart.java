/*
 * Computes a Parabolic SAR overlay and draws it as one dot per bar. Each `DataInfo` in `dataList`
 * belongs to the bar at the same position in `valueInfoList`, and each one is derived from the
 * previous entry. `onProcessSnapshotData` rebuilds the whole list, while `onProcessRealtimeData`
 * appends or drops an entry and recomputes only the last one. `updateMaxMinValue` widens the
 * vertical range to include the SAR values, `onCalcXY` turns them into screen points, and `onDraw`
 * paints those points from index 1 on.
 */
package fcl.garnetec.overlay;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;

import fcl.garnetec.ChartView;
import fcl.garnetec.ChartWord;
import fcl.garnetec.CrosshairInfo;
import fcl.garnetec.SubChart;
import garnetec.setting.SettingInfo;
import fcl.garnetec.setting.view.SettingPanel;

import java.util.ArrayList;
import java.util.List;

public class ParabolicSARChart extends OverlayChart {
    public static final String SETTING_KEY = SubChart.unmask("");
    /**
     * Positions of the AF minimum, AF maximum and dot style in the settings list; they must match
     * the order used in `getOriginalDefaultSettingInfo`.
     */
    private static final int SETTING_AF_MIN = 0;
    private static final int SETTING_AF_MAX = 1;
    private static final int SETTING_RESULT = 2;
    /**
     * One entry per bar, kept in step with `valueInfoList` index for index.
     */
    private ArrayList<DataInfo> dataList = new ArrayList<>();
    /**
     * Per-bar SAR state: acceleration factor, extreme point, the SAR value, the trend direction,
     * and the screen point filled in by `onCalcXY`.
     */
    public static class DataInfo {
        public double af;
        public double ep;
        public float x;
        public float y;
        public double sar;
        public boolean upTrend;
    }


    @Override
    public void regulateSettingInfo(List<SettingInfo> settings) {
        super.regulateSettingInfo(settings);
        // A non-positive step would stop the SAR from ever accelerating, so it is reset to 0.02.
        if (settings.get(SETTING_AF_MIN).value <= 0)
            settings.get(SETTING_AF_MIN).value = 0.02f;
        // The maximum must exceed the step; for example, a minimum of 0.3 with a maximum of 0.2
        // raises the maximum to 0.6.
        if (settings.get(SETTING_AF_MAX).value <= settings.get(SETTING_AF_MIN).value)
            settings.get(SETTING_AF_MAX).value = settings.get(SETTING_AF_MIN).value * 2;
    }

    @Override
    public List<CrosshairInfo> getCrosshairInfo(int index) {
        // Indexes past the last computed bar fall back to the base class.
        if (index > endIndex)
            return super.getCrosshairInfo(index);

        DataInfo dataInfo = dataList.get(index);
        ArrayList<CrosshairInfo> crosshairInfo = new ArrayList<>();
        crosshairInfo.add(new CrosshairInfo(getTitle()));
        // Index 0 shows a fixed string rather than a number because the first bar has no SAR
        // derived from a previous bar.
        crosshairInfo.add(new CrosshairInfo(SettingPanel.decryptString(""), index == 0 ? SubChart.unmask("") : parent.getOverlayFormattedNumber(dataInfo.sar, true)));
        crosshairInfo.get(0).focusTarget = this;
        return crosshairInfo;
    }



    @Override
    public void onProcessRealtimeData(boolean hasNewData, boolean headRemoved) {
        if (hasNewData)
            dataList.add(new DataInfo());
        if (headRemoved)
            dataList.remove(0);
        // After the add and remove above, the last entry is the bar being updated, and the
        // previous entry holds finished state.
        int dataListIndex = dataList.size() - 1;
        DataInfo dataInfo = dataList.get(dataListIndex);
        DataInfo prevInfo = dataListIndex == 0 ? null : dataList.get(dataListIndex - 1);

        // The starting trend comes from comparing the first close with the second close. With a
        // single bar there is no second close, so the entry keeps its default values.
        if (dataListIndex == 0) {
            if (valueInfoList.size() > 1) {
                dataInfo.upTrend = valueInfoList.get(dataListIndex).close < valueInfoList.get(dataListIndex + 1).close;
                dataInfo.af = settings.get(SETTING_AF_MIN).value;
                if (dataInfo.upTrend)
                    dataInfo.ep = valueInfoList.get(dataListIndex).high;
                else
                    dataInfo.ep = valueInfoList.get(dataListIndex).low;
            }
        }
        else {
            // Carries the previous trend, acceleration factor and extreme point forward before
            // testing for a new extreme.
            dataInfo.upTrend = prevInfo.upTrend;
            dataInfo.af = prevInfo.af;
            dataInfo.ep = prevInfo.ep;
            if (dataInfo.upTrend && dataInfo.ep < valueInfoList.get(dataListIndex).high) {
                // A new high in an uptrend raises AF by the step, capped at the maximum; for
                // example, 0.18 + 0.02 gives 0.20, and 0.20 + 0.02 stays at 0.20.
                dataInfo.af = Math.min(settings.get(SETTING_AF_MAX).value, dataInfo.af + settings.get(SETTING_AF_MIN).value);
                dataInfo.ep = valueInfoList.get(dataListIndex).high;
            }
            else if (!dataInfo.upTrend && dataInfo.ep > valueInfoList.get(dataListIndex).low) {
                dataInfo.af = Math.min(settings.get(SETTING_AF_MAX).value, dataInfo.af + settings.get(SETTING_AF_MIN).value);
                dataInfo.ep = valueInfoList.get(dataListIndex).low;
            }

            // The SAR moves toward the previous extreme point by AF times the gap; for example,
            // SAR 10, AF 0.02 and EP 12 give 10 + 0.02 × 2 = 10.04.
            dataInfo.sar = prevInfo.sar + prevInfo.af * (prevInfo.ep - prevInfo.sar);
            // sar reverted
            if (dataInfo.upTrend && dataInfo.sar >= valueInfoList.get(dataListIndex).low ||
                    !dataInfo.upTrend && dataInfo.sar <= valueInfoList.get(dataListIndex).high) {
                // The SAR has crossed the current bar, so the trend flips and AF restarts at the
                // step. EP becomes this bar's high or low, and the SAR jumps to the old extreme
                // point.
                dataInfo.upTrend = !dataInfo.upTrend;
                dataInfo.af = settings.get(SETTING_AF_MIN).value;
                if (dataInfo.upTrend)
                    dataInfo.ep = valueInfoList.get(dataListIndex).high;
                else
                    dataInfo.ep = valueInfoList.get(dataListIndex).low;
                dataInfo.sar = prevInfo.ep;
            }
        }
    }

    @Override
    public void onProcessSnapshotData() {
        // Rebuilds every entry from scratch, walking forward so that each bar can read the entry
        // built just before it.
        dataList.clear();
        DataInfo prevInfo = null;
        for (int i = 0; i < valueInfoList.size(); i++) {
            DataInfo dataInfo = new DataInfo();
            if (i == 0) {
                if (valueInfoList.size() > 1) {
                    dataInfo.upTrend = valueInfoList.get(i).close < valueInfoList.get(i + 1).close;
                    dataInfo.af = settings.get(SETTING_AF_MIN).value;
                    if (dataInfo.upTrend)
                        dataInfo.ep = valueInfoList.get(i).high;
                    else
                        dataInfo.ep = valueInfoList.get(i).low;
                    // The seed SAR sits on the far side of the first bar: its low for an uptrend,
                    // its high for a downtrend.
                    dataInfo.sar = dataInfo.upTrend ? valueInfoList.get(i).low : valueInfoList.get(i).high;
                }
            }
            else {
                dataInfo.upTrend = prevInfo.upTrend;
                dataInfo.af = prevInfo.af;
                dataInfo.ep = prevInfo.ep;
                if (dataInfo.upTrend && dataInfo.ep < valueInfoList.get(i).high) {
                    dataInfo.af = Math.min(settings.get(SETTING_AF_MAX).value, dataInfo.af + settings.get(SETTING_AF_MIN).value);
                    dataInfo.ep = valueInfoList.get(i).high;
                }
                else if (!dataInfo.upTrend && dataInfo.ep > valueInfoList.get(i).low) {
                    dataInfo.af = Math.min(settings.get(SETTING_AF_MAX).value, dataInfo.af + settings.get(SETTING_AF_MIN).value);
                    dataInfo.ep = valueInfoList.get(i).low;
                }

                // Same step as in the real-time path: the SAR moves toward the previous EP by the
                // previous AF.
                dataInfo.sar = prevInfo.sar + prevInfo.af * (prevInfo.ep - prevInfo.sar);
                // sar reverted
                if (dataInfo.upTrend && dataInfo.sar >= valueInfoList.get(i).low ||
                        !dataInfo.upTrend && dataInfo.sar <= valueInfoList.get(i).high) {
                    dataInfo.upTrend = !dataInfo.upTrend;
                    dataInfo.af = settings.get(SETTING_AF_MIN).value;
                    if (dataInfo.upTrend)
                        dataInfo.ep = valueInfoList.get(i).high;
                    else
                        dataInfo.ep = valueInfoList.get(i).low;
                    // On a reversal the new SAR starts from the extreme point of the trend that
                    // just ended.
                    dataInfo.sar = prevInfo.ep;
                }
            }
            dataList.add(dataInfo);
            prevInfo = dataInfo;
        }
    }


    @Override
    public void updateMaxMinValue(int plotStartIndex, int plotEndIndex, float accumulatedSize) {
        super.updateMaxMinValue(plotStartIndex, plotEndIndex, accumulatedSize);
        // Adds the SAR of each visible bar to `maxMin` so that the dots fall inside the vertical
        // scale. Index 0 is left out, matching `onDraw`.
        for (int i = startIndex; i <= endIndex; i++) {
            if (i == 0)
                continue;
            maxMin.apply(dataList.get(i).sar);
        }
    }

    public static List<SettingInfo> getOriginalDefaultSettingInfo() {
        // The order sets the `SETTING_*` indices: the AF step defaults to 0.02, the AF cap to 0.2,
        // and the dot style to grey with width 4.
        ArrayList<SettingInfo> settings = new ArrayList<>();
        settings.add(new SettingInfo(ChartWord.AF_MIN.get(), SettingInfo.Type.VALUE_FLOAT, 0.02f, 0, 0, false));
        settings.add(new SettingInfo(ChartWord.AF_MAX.get(), SettingInfo.Type.VALUE_FLOAT, 0.2f, 0, 0, false));
        settings.add(new SettingInfo(ChartWord.RESULT.get(), SettingInfo.Type.LINE, 0, Color.rgb(119, 119, 119), 4, false));
        return settings;
    }

    @Override
    public void onDrawSettingBox(Canvas canvas, float left, float top) {
        // The label shows the current AF minimum and maximum joined by fixed text pieces.
        labelDrawer.startDraw(canvas, left, top)
                .drawColor(getProperColor(SETTING_RESULT)).drawText(SettingPanel.decryptString("") + settings.get(SETTING_AF_MIN).value + SubChart.unmask("") + settings.get(SETTING_AF_MAX).value + SettingPanel.decryptString(""))
                .finishDraw();
    }

    @Override
    protected String getOriginalSettingKey() {
        return SubChart.unmask("");
    }

    @Override
    protected String getOriginalTitle() {
        return ChartWord.TITLE_PARABOLIC_SAR.get();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Index 0 is skipped, consistent with `getUnavailableStartIndex` returning 1.
        for (int i = startIndex; i <= endIndex; i++) {
            if (i == 0)
                continue;

            DataInfo dataInfo = dataList.get(i);
            chartCommonPaint.setSubChartColor(getProperColor(SETTING_RESULT));

            if (dataInfo.upTrend) {
                // The line width setting is used as the dot radius.
                canvas.drawCircle(dataInfo.x, dataInfo.y, settings.get(SETTING_RESULT).width, chartCommonPaint);
            }
            else {
                canvas.drawCircle(dataInfo.x, dataInfo.y, settings.get(SETTING_RESULT).width, chartCommonPaint);
            }
        }
    }

    @Override
    public void onCalcXY(RectF chartRect) {
        super.onCalcXY(chartRect);
        for (int i = startIndex; i <= endIndex; i++) {
            DataInfo dataInfo = dataList.get(i);
            // Puts x at the centre of the candle, shifted by the scroll fraction; for example,
            // with `candleWidth` 10 and `indexFraction` 0.25, the first visible bar sits at left +
            // 2.5.
            dataInfo.x = this.chartRect.left + candleWidth * (i - startIndex + 0.5f - indexFraction);

            // sar
            dataInfo.y = getYPositionByValue(dataInfo.sar);
        }
    }

    @Override
    public int getUnavailableStartIndex() {
        // The first bar has no SAR derived from a previous bar, so values start at index 1.
        return 1;
    }

    public ParabolicSARChart(ChartView parent) {
        super(parent);
    }

}
