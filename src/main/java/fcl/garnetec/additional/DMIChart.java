/*
 * Computes and draws two directional lines from candle highs and lows. Each candle's up and down
 * movement is smoothed over the configured period and divided by the average true range from
 * ATRChart, giving percentages. onProcessSnapshotData rebuilds the ATR list and then the DMI list
 * for all candles. onProcessRealtimeData updates only the last candle, in the same order, because
 * each DMI entry reads the ATR entry at the same index. dmiList stays index-aligned with
 * valueInfoList, and onCalcXY turns the visible range into pixel points that onDraw and
 * onDrawValueText read.
 */
package fcl.garnetec.additional;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;

import fcl.garnetec.ChartView;
import fcl.garnetec.ChartWord;
import fcl.garnetec.CrosshairInfo;
import fcl.garnetec.ValueInfo;
import garnetec.setting.ChartTheme;
import garnetec.setting.SettingInfo;

import java.util.ArrayList;
import java.util.List;

public class DMIChart extends AdditionalChart {
    public static final String SETTING_KEY = yuku.ambilwarna.e.M("");
    /**
     * Positions in the settings list: the period value, then the +DI line, then the -DI line, in
     * the order built by getOriginalDefaultSettingInfo.
     */
    private static final int PERIOD_INDEX = 0;
    private static final int PDI_INDEX = 1;
    private static final int MDI_INDEX = 2;

    /**
     * Pixel positions for the visible candles, indexed from startIndex. onCalcXY writes one entry
     * per visible candle, so the visible range must span at most 401 candles.
     */
    private DMIPoint[] points = new DMIPoint[401];
    /**
     * ATR values index-aligned with valueInfoList; the DMI calculations divide by the entry at the
     * same index.
     */
    private ArrayList<ATRChart.ATRInfo> atrList;
    private ArrayList<DMIInfo> dmiList;

    /**
     * Defaults are a period of 14, then a gray +DI line and a magenta -DI line, both of width 2.
     */
    public static List<SettingInfo> getOriginalDefaultSettingInfo() {
        List<SettingInfo> list = new ArrayList<SettingInfo>();
        list.add(new SettingInfo(ChartWord.PERIOD.get(), SettingInfo.Type.VALUE, 14, 0, 0, false));
        list.add(new SettingInfo(yuku.ambilwarna.e.M(""), SettingInfo.Type.LINE, 0, Color.GRAY, 2, false));
        list.add(new SettingInfo(ChartTheme.decodeString(""), SettingInfo.Type.LINE, 0, Color.MAGENTA, 2, false));
        return list;
    }

    /**
     * Updates only the newest entry of dmiList, after mirroring the candle list's add or remove so
     * both lists stay index-aligned. atrList must already hold the ATR for the newest candle,
     * which onProcessRealtimeData ensures by calling ATRChart.realtimeATR first.
     */
    public static void realtimeDMI(List<ValueInfo> valueList, List<ATRChart.ATRInfo> atrList, ArrayList<DMIInfo> dmiList, int periodCount, boolean isAdd, boolean isRemove) {
        ArrayList<DMIInfo> list = dmiList;
        List<ValueInfo> infoList = valueList;
        int period = periodCount;
        if (isAdd) {
            list.add(new DMIInfo());
        }
        if (isRemove) {
            list.remove(0);
        }

        // With fewer than two candles there is no previous candle to compare, so the entry keeps
        // its zero defaults.
        int maxIndex = infoList.size() - 1;
        if (maxIndex < 1) {
            return;
        }

        int count;
        DMIInfo info = list.get(maxIndex);
        if (maxIndex > 0) {
            // The up move is the rise of the high and the down move is the fall of the low; only
            // the larger one counts, and only if positive. Example: high 105 after 100 and low 97
            // after 98 give up 5 and down 1, so pdm is 5 and mdm is 0; equal moves give 0 for
            // both.
            double pHigh = infoList.get(maxIndex).high - infoList.get(maxIndex - 1).high;
            double pLow = infoList.get(maxIndex - 1).low - infoList.get(maxIndex).low;

            if (pHigh > pLow && pHigh > 0) {
                info.pdm = pHigh;
            } else {
                info.pdm = 0;
            }

            if (pLow > pHigh && pLow > 0) {
                info.mdm = pLow;
            } else {
                info.mdm = 0;
            }
        }

        // At exactly the period index the average is seeded with the plain mean of the last period
        // movements, indices 1 through period. Example: period 3 with pdm values 2, 0 and 4 gives
        // 2.
        if (maxIndex == period) {
            double pdmSum = info.pdm;
            double mdmSum = info.mdm;

            count = 1;
            while (count < period) {
                pdmSum += list.get(maxIndex - count).pdm;
                count++;
            }

            info.pdmsmma = pdmSum / (double) period;

            count = 1;
            while (count < period) {
                mdmSum += list.get(maxIndex - count).mdm;
                count++;
            }
            info.mdmsmma = mdmSum / (double) period;
        } else if (maxIndex > period) {
            info.pdmsmma = (info.pdm + list.get(maxIndex - 1).pdmsmma * (period - 1)) / (double) period;
            info.mdmsmma = (info.mdm + list.get(maxIndex - 1).mdmsmma * (period - 1)) / (double) period;
        }

        // Each index is the smoothed movement as a percentage of ATR; smoothed 2.0 over ATR 4.0
        // gives 50. With ATR zero the ratio is undefined, so the code reports 50 when there is
        // also no movement and 100 otherwise.
        double a = atrList.get(maxIndex).atr;
        if (a == 0 && info.pdmsmma == 0) {
            info.pdi = 50;
        } else if (a == 0) {
            info.pdi = 100;
        } else {
            info.pdi = info.pdmsmma / a * 100.0;
        }
        if (a == 0 && info.mdmsmma == 0) {
            info.mdi = 50;
        } else if (a == 0) {
            info.mdi = 100;
        } else {
            info.mdi = info.mdmsmma / a * 100.0;
        }
    }

    /**
     * Builds the full list from scratch with the same per-candle rules as realtimeDMI, reading
     * earlier entries of the list under construction. atrList needs at least as many entries as
     * valueList.
     */
    public static ArrayList<DMIInfo> snapshotDMI(List<ValueInfo> valueList, List<ATRChart.ATRInfo> atrList, int periodCount) {
        ArrayList<DMIInfo> dmiList = new ArrayList<DMIInfo>();

        int index = 0;
        while (index < valueList.size()) {
            DMIInfo info = new DMIInfo();
            // The first candle has no predecessor, so its movements stay zero.
            if (index > 0) {
                double pHigh = valueList.get(index).high - valueList.get(index - 1).high;
                double pLow = valueList.get(index - 1).low - valueList.get(index).low;

                if (pHigh > pLow && pHigh > 0) {
                    info.pdm = pHigh;
                } else {
                    info.pdm = 0;
                }

                if (pLow > pHigh && pLow > 0) {
                    info.mdm = pLow;
                } else {
                    info.mdm = 0;
                }
            }

            if (index == periodCount) {
                double pdmSum = info.pdm;
                double mdmSum = info.mdm;
                int count = 1;
                while (count < periodCount) {
                    pdmSum += dmiList.get(index - count).pdm;
                    count++;
                }

                info.pdmsmma = pdmSum / (double) periodCount;

                count = 1;
                while (count < periodCount) {
                    mdmSum += dmiList.get(index - count).mdm;
                    count++;
                }
                info.mdmsmma = mdmSum / (double) periodCount;
            } else if (index > periodCount) {
                info.pdmsmma = (info.pdm + dmiList.get(index - 1).pdmsmma * (periodCount - 1)) / (double) periodCount;
                info.mdmsmma = (info.mdm + dmiList.get(index - 1).mdmsmma * (periodCount - 1)) / (double) periodCount;
            }

            double a = atrList.get(index).atr;
            if (a == 0 && info.pdmsmma == 0) {
                info.pdi = 50;
            } else if (a == 0) {
                info.pdi = 100;
            } else {
                info.pdi = info.pdmsmma / a * 100.0;
            }
            if (a == 0 && info.mdmsmma == 0) {
                info.mdi = 50;
            } else if (a == 0) {
                info.mdi = 100;
            } else {
                info.mdi = info.mdmsmma / a * 100.0;
            }

            dmiList.add(info);
            index++;
        }

        return dmiList;
    }

    @Override
    protected String getOriginalTitle() {
        return ChartWord.TITLE_DMI.get();
    }

    /**
     * All 401 point holders are created once here and reused on every layout.
     */
    public DMIChart(ChartView view) {
        super(view);
        int i = 0;
        while (i < points.length) {
            points[i] = new DMIPoint();
            i = i + 1;
        }
    }

    @Override
    public void onDrawValueText(Canvas canvas) {
        super.onDrawValueText(canvas);
        // offset is the last visible candle's slot in points, clamped at zero for an empty range;
        // that candle's values are labelled at their line heights.
        int offset = Math.max(endIndex - startIndex, 0);
        valueTextDrawer.drawCurrentValue(canvas, getProperColor(1), chartRect, getValueStringWithValue(dmiList.get(endIndex).pdi), points[offset].pdiY);
        valueTextDrawer.drawCurrentValue(canvas, getProperColor(2), chartRect, getValueStringWithValue(dmiList.get(endIndex).mdi), points[offset].mdiY);
    }

    @Override
    public void onCalcXY(RectF parentRect) {
        super.onCalcXY(parentRect);
        int i = startIndex;
        while (i <= endIndex) {
            DMIInfo info = dmiList.get(i);
            // x is the candle centre shifted left by the fractional scroll. Example: candleWidth
            // 10, the third visible candle and indexFraction 0.3 give left + 22.
            points[i - startIndex].x = chartRect.left + candleWidth * ((float) (i - startIndex) + 0.5f - indexFraction);
            points[i - startIndex].pdiY = getYPositionByValue(info.pdi);
            points[i - startIndex].mdiY = getYPositionByValue(info.mdi);
            i = i + 1;
        }
    }

    @Override
    public void updateMaxMinValue(int offset, int limit, float maxMinEffect) {
        super.updateMaxMinValue(offset, limit, maxMinEffect);
        int i = startIndex;
        while (i <= endIndex) {
            // Candles before the period index have no seeded averages, so they are kept out of the
            // value range and do not stretch the scale.
            if (i >= settings.get(PERIOD_INDEX).value) {
                maxMin.apply(dmiList.get(i).pdi);
                maxMin.apply(dmiList.get(i).mdi);
            }
            i = i + 1;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int i = startIndex;
        // Each segment joins candle i to candle i+1, so the loop stops one before endIndex;
        // segments starting before the period index are skipped.
        while (i < endIndex) {
            if (i >= settings.get(PERIOD_INDEX).value) {
                chartCommonPaint.setSubChartColor(getProperColor(1));
                chartCommonPaint.setStrokeWidth(settings.get(PDI_INDEX).width);
                canvas.drawLine(points[i - startIndex].x, points[i - startIndex].pdiY, points[i - startIndex + 1].x, points[i - startIndex + 1].pdiY, chartCommonPaint);
                chartCommonPaint.setSubChartColor(getProperColor(2));
                chartCommonPaint.setStrokeWidth(settings.get(MDI_INDEX).width);
                canvas.drawLine(points[i - startIndex].x, points[i - startIndex].mdiY, points[i - startIndex + 1].x, points[i - startIndex + 1].mdiY, chartCommonPaint);
            }
            i = i + 1;
        }
    }

    @Override
    public void onProcessSnapshotData() {
        // ATR must be computed first because snapshotDMI divides by it.
        atrList = ATRChart.snapshotATR(valueInfoList, (int) settings.get(PERIOD_INDEX).value);
        dmiList = DMIChart.snapshotDMI(valueInfoList, atrList, (int) settings.get(PERIOD_INDEX).value);
    }

    @Override
    public void onProcessRealtimeData(boolean isAdd, boolean isRemove) {
        ATRChart.realtimeATR(valueInfoList, atrList, (int) settings.get(PERIOD_INDEX).value, isAdd, isRemove);
        DMIChart.realtimeDMI(valueInfoList, atrList, dmiList, (int) settings.get(PERIOD_INDEX).value, isAdd, isRemove);
    }

    @Override
    public int getUnavailableStartIndex() {
        // Candles before the period index carry no usable values.
        return (int) settings.get(PERIOD_INDEX).value;
    }

    @Override
    public void onDrawSettingBox(Canvas canvas, float left, float bottom) {
        labelDrawer.startDraw(canvas, left, bottom).drawMultipleChartId(multipleChartId)
                .drawColor(getProperColor(1)).drawText(yuku.ambilwarna.e.M(""))
                .drawColor(getProperColor(2)).drawText(ChartTheme.decodeString("") + (int) settings.get(PERIOD_INDEX).value)
                .finishDraw();
    }

    @Override
    public List<CrosshairInfo> getCrosshairInfo(int currentIndex) {
        // Past the last loaded candle the base class supplies the rows.
        if (currentIndex > endIndex) {
            return super.getCrosshairInfo(currentIndex);
        }

        DMIInfo info = dmiList.get(currentIndex);
        int period = (int) settings.get(PERIOD_INDEX).value;
        ArrayList<CrosshairInfo> list = new ArrayList<CrosshairInfo>();
        list.add(new CrosshairInfo(getTitle()));
        // Before the period index a placeholder text replaces the number.
        list.add(new CrosshairInfo(yuku.ambilwarna.e.M(""), (currentIndex < period) ? ChartTheme.decodeString("") : getValueStringWithValue(info.pdi)));
        list.add(new CrosshairInfo(yuku.ambilwarna.e.M(""), (currentIndex < period) ? ChartTheme.decodeString("") : getValueStringWithValue(info.mdi)));
        return list;
    }

    @Override
    protected String getOriginalSettingKey() {
        return ChartTheme.decodeString("");
    }

    @Override
    public void regulateSettingInfo(List<SettingInfo> real) {
        super.regulateSettingInfo(real);
        // The period is used as a divisor and as a loop bound, so values below 1 are raised to 1.
        if (real.get(PERIOD_INDEX).value < 1) {
            real.get(PERIOD_INDEX).value = 1;
        }
    }

    /**
     * Per-candle values: the raw up and down movement, their smoothed averages, and the resulting
     * percentages.
     */
    public static class DMIInfo {
        public double pdm;
        public double mdm;
        public double pdmsmma;
        public double mdmsmma;
        public double pdi;
        public double mdi;

        public DMIInfo() {
        }
    }

    /**
     * Pixel coordinates of one visible candle's two line points.
     */
    public static class DMIPoint {
        public float x;
        public float pdiY;
        public float mdiY;

        public DMIPoint() {
        }
    }
}
