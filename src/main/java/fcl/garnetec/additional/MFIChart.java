/*
 * Computes and draws a money flow index sub-chart bounded by 0 and 100. For each bar it stores the
 * typical price and the typical price times trans. Over the last period bars it sums the flow of
 * bars whose typical price rose (lower) and of those whose price fell (peak), and turns the two
 * sums into a 0–100 value. onCalcXY maps the values and two band levels to screen y for onDraw.
 * Realtime updates recompute only the last point from the ones stored before it.
 */
package fcl.garnetec.additional;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;

import fcl.garnetec.ChartView;
import fcl.garnetec.ChartWord;
import fcl.garnetec.CrosshairInfo;
import fcl.garnetec.SubChart;
import fcl.garnetec.ValueInfo;
import garnetec.setting.SettingInfo;
import fcl.garnetec.setting.view.ItemPopupMenu;

import java.util.ArrayList;
import java.util.List;

public class MFIChart extends AdditionalChart {
    private static final int ZERO_SETTING_INDEX = 0;
    private static final int LINE_SETTING_INDEX = 3;
    private static final int UPPER_BAND_VALUE = 80;
    private static final int LOWER_BAND_VALUE = 20;
    public static final String SETTING_KEY = SubChart.unmask("");
    private static final int MIDLINE_COLOR = Color.rgb(128, 128, 128);

    public static List<SettingInfo> getOriginalDefaultSettingInfo() {
        ArrayList<SettingInfo> settings = new ArrayList<>();
        settings.add(new SettingInfo(ChartWord.PERIOD.get(), SettingInfo.Type.VALUE_LINE, 14, Color.rgb(231, 25, 9), 2.0F, false));
        return settings;
    }

    /**
     * Same length and indexing as valueInfoList.
     */
    private ArrayList<MFIPoint> points = new ArrayList<>();

    /**
     * Screen y of the 80 and 20 levels, set in onCalcXY.
     */
    private float upperBandY;
    private float lowerBandY;

    @Override
    public List<CrosshairInfo> getCrosshairInfo(int index) {
        if (index > endIndex) return super.getCrosshairInfo(index);

        MFIPoint point = points.get(index);
        // Setting 0 is the period; points below it have no value and show fixed text.
        int zeroIndex = (int) settings.get(ZERO_SETTING_INDEX).value;
        ArrayList<CrosshairInfo> list = new ArrayList<>();
        list.add(new CrosshairInfo(getTitle(), index < zeroIndex ? ItemPopupMenu.decodeString("") : getValueStringWithValue(point.value), CrosshairInfo.Type.MAIN));
        return list;
    }

    @Override
    public void updateMaxMinValue(int startIndex, int endIndex, float indexFraction) {
        super.updateMaxMinValue(startIndex, endIndex, indexFraction);
        // The range always spans 0 to 100, whatever the visible values are.
        maxMin.apply(100.0);
        maxMin.apply(0.0);

        for (int i = this.startIndex; i <= this.endIndex; i++) {
            if (i < settings.get(ZERO_SETTING_INDEX).value) continue;
            maxMin.apply(points.get(i).value);
        }
    }

    @Override
    public void onProcessSnapshotData() {
        points.clear();
        for (int i = 0; i < valueInfoList.size(); i++) {
            final ValueInfo valueInfo = valueInfoList.get(i);
            final MFIPoint point = new MFIPoint(this);
            points.add(point);
            // Typical price; high 12, low 9 and close 10.5 give 10.5.
            point.upper = (valueInfo.high + valueInfo.low + valueInfo.close) / 3.0;
            // Raw flow is typical price times trans.
            point.amount = point.upper * valueInfo.trans;

            // Needs i >= period because the loop reads index i - j - 1 down to i - period. Points
            // below that index are left without a value.
            if (i >= settings.get(ZERO_SETTING_INDEX).value) {
                point.lower = 0.0;
                point.peak = 0.0;

                // Compares each of the last period bars with the bar before it. Equal typical
                // prices add to neither sum.
                for (int j = 0; j < settings.get(ZERO_SETTING_INDEX).value; j++) {
                    if (points.get(i - j).upper > points.get(i - j - 1).upper) {
                        point.lower += points.get(i - j).amount;
                    } else if (points.get(i - j).upper < points.get(i - j - 1).upper) {
                        point.peak += points.get(i - j).amount;
                    }
                }

                // The zero checks avoid dividing by peak: both sums zero give 50, no falling flow
                // gives 100, no rising flow gives 0. Otherwise lower 300 and peak 100 give 100 -
                // 100 / 4 = 75.
                if (point.peak == 0.0 && point.lower == 0.0) {
                    point.value = 50.0;
                } else if (point.peak == 0.0) {
                    point.value = 100.0;
                } else if (point.lower == 0.0) {
                    point.value = 0.0;
                } else {
                    point.value = 100.0 - (100.0 / (1.0 + (point.lower / point.peak)));
                }
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        chartCommonPaint.setSubChartColor(getProperColor(ZERO_SETTING_INDEX));
        chartCommonPaint.setStrokeWidth(settings.get(ZERO_SETTING_INDEX).width);

        // Stops at endIndex - 1 because each segment also reads point i + 1, and it skips points
        // below the period, which have no value.
        for (int i = startIndex; i <= endIndex - 1; i++) {
            if (i < settings.get(ZERO_SETTING_INDEX).value) continue;
            MFIPoint left = points.get(i);
            MFIPoint right = points.get(i + 1);
            canvas.drawLine(left.x, left.y, right.x, right.y, chartCommonPaint);
        }

        // Both band lines use MIDLINE_COLOR at a fixed width of 3.
        chartCommonPaint.setSubChartColor(MIDLINE_COLOR);
        chartCommonPaint.setStrokeWidth(3.0F);
        canvas.drawLine(chartRect.left, upperBandY, chartRect.right, upperBandY, chartCommonPaint);
        canvas.drawLine(chartRect.left, lowerBandY, chartRect.right, lowerBandY, chartCommonPaint);
    }

    @Override
    public void onDrawValueText(Canvas canvas) {
        super.onDrawValueText(canvas);
        valueTextDrawer.drawCurrentValue(canvas, getProperColor(ZERO_SETTING_INDEX), chartRect,
                getValueStringWithValue(points.get(endIndex).value), points.get(endIndex).y);
    }

    @Override
    public void regulateSettingInfo(List<SettingInfo> settingInfo) {
        super.regulateSettingInfo(settingInfo);
        // The period must be at least 1.
        if (settingInfo.get(0).value < 1) {
            settingInfo.get(0).value = 1;
        }
    }

    @Override
    protected String getOriginalSettingKey() {
        return SubChart.unmask("");
    }

    @Override
    protected String getOriginalTitle() {
        return ChartWord.TITLE_MFI.get();
    }

    public MFIChart(ChartView chartView) {
        super(chartView);
    }

    @Override
    public int getUnavailableStartIndex() {
        // The first index with a computed value is the period itself.
        return (int) settings.get(ZERO_SETTING_INDEX).value;
    }

    @Override
    public void onCalcXY(RectF chartRect) {
        super.onCalcXY(chartRect);
        for (int index = startIndex; index <= endIndex; index++) {
            MFIPoint point = points.get(index);
            // Centre of the candle slot, shifted by the fractional scroll.
            point.x = this.chartRect.left + candleWidth * (index - startIndex + 0.5f - indexFraction);
            point.y = getYPositionByValue(point.value);
        }

        upperBandY = getYPositionByValue(80.0);
        lowerBandY = getYPositionByValue(20.0);
    }

    @Override
    public void onProcessRealtimeData(boolean needAdd, boolean needRemoveFirst) {
        // Keeps points the same length as valueInfoList, since lastIndex indexes both.
        if (needAdd) {
            points.add(new MFIPoint(this));
        }
        if (needRemoveFirst) {
            points.remove(0);
        }

        int lastIndex = points.size() - 1;
        ValueInfo valueInfo = valueInfoList.get(lastIndex);
        MFIPoint point = points.get(lastIndex);
        point.upper = (valueInfo.high + valueInfo.low + valueInfo.close) / 3.0;
        point.amount = point.upper * valueInfo.trans;

        // Same calculation as in onProcessSnapshotData, applied to the last point only.
        if (lastIndex >= settings.get(ZERO_SETTING_INDEX).value) {
            point.lower = 0.0;
            point.peak = 0.0;

            for (int j = 0; j < settings.get(ZERO_SETTING_INDEX).value; j++) {
                if (points.get(lastIndex - j).upper > points.get(lastIndex - j - 1).upper) {
                    point.lower += points.get(lastIndex - j).amount;
                } else if (points.get(lastIndex - j).upper < points.get(lastIndex - j - 1).upper) {
                    point.peak += points.get(lastIndex - j).amount;
                }
            }

            if (point.peak == 0.0 && point.lower == 0.0) {
                point.value = 50.0;
            } else if (point.peak == 0.0) {
                point.value = 100.0;
            } else if (point.lower == 0.0) {
                point.value = 0.0;
            } else {
                point.value = 100.0 - (100.0 / (1.0 + (point.lower / point.peak)));
            }
        }
    }

    @Override
    public void onDrawSettingBox(Canvas canvas, float x, float y) {
        // The label shows the title, the chart id and the period.
        labelDrawer.startDraw(canvas, x, y)
                .drawText(ChartWord.TITLE_MFI.get())
                .drawMultipleChartId(multipleChartId)
                .drawText((int) settings.get(ZERO_SETTING_INDEX).value)
                .finishDraw();
    }
}
