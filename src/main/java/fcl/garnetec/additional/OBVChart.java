/*
 * Builds an On-Balance Volume line, a running total that adds a bar's trans when close rises and
 * subtracts it when close falls, plus an optional simple-moving-average signal line.
 * onProcessSnapshotData rebuilds all points from valueInfoList; onProcessRealtimeData appends or
 * drops a point and recomputes only the last. Settings slot 0 holds the signal period and its
 * style, and slot 1 styles the volume line. updateMaxMinValue collects the visible values and
 * calls maxMin.div(); onCalcXY and onDrawValueText then divide by maxMin.unit, so that call must
 * come first. Each OBVPoint keeps close in upper, trans in amount, the total in lower, the signal
 * in peak, screen x in value and screen y in x and y.
 */
package fcl.garnetec.additional;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;

import fcl.garnetec.ChartView;
import fcl.garnetec.ChartWord;
import fcl.garnetec.CrosshairInfo;
import fcl.garnetec.library.MovingAverageCalculator;
import garnetec.setting.SettingInfo;

import java.util.ArrayList;
import java.util.List;

public class OBVChart extends AdditionalChart {
    private static final int MAIN_LINE_INDEX = 0;
    private static final int SIGNAL_LINE_INDEX = 1;
    public static final String SETTING_KEY = CrosshairInfo.unmask("");
    private ArrayList<OBVPoint> points = new ArrayList<>();

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Segments run from point i to i+1, so the last start index is endIndex-1.
        for (int i = startIndex; i <= endIndex - 1; i++) {
            OBVPoint p1 = points.get(i);
            OBVPoint p2 = points.get(i + 1);
            //OBV
            chartCommonPaint.setSubChartColor(getProperColor(SIGNAL_LINE_INDEX));
            chartCommonPaint.setStrokeWidth(settings.get(SIGNAL_LINE_INDEX).width);
            // Colour and width come from slot 1 while the y comes from x, which onCalcXY fills
            // from the running total.
            canvas.drawLine(p1.value, p1.x, p2.value, p2.x, chartCommonPaint);
            //SIGNAL
            if (settings.get(MAIN_LINE_INDEX).value != 0 && i >= settings.get(MAIN_LINE_INDEX).value - 1) {
                chartCommonPaint.setSubChartColor(getProperColor(MAIN_LINE_INDEX));
                chartCommonPaint.setStrokeWidth(settings.get(MAIN_LINE_INDEX).width);
                canvas.drawLine(p1.value, p1.y, p2.value, p2.y, chartCommonPaint);
            }
        }
    }
    @Override
    public void onProcessSnapshotData() {
        points.clear();
        int size = valueInfoList.size();
        // With no data, points stays empty and the signal loop, which indexes points directly, is
        // skipped.
        if (size == 0) {
            return;
        }
        //OBV
        OBVPoint p0 = null;
        for (int i = 0; i < size; i++) {
            OBVPoint p = new OBVPoint(this);
            p.upper = valueInfoList.get(i).close;
            p.amount = valueInfoList.get(i).trans;
            if (p0 == null) {
                // The first bar starts the running total at 0.
                p.lower = 0;
            } else {
                if (p0.upper > p.upper) {
                    // Example: total 1000, close drops and trans is 300, giving 700; a rise gives
                    // 1300; an equal close keeps 1000.
                    p.lower = p0.lower - p.amount;
                } else if (p0.upper < p.upper) {
                    p.lower = p0.lower + p.amount;
                } else {
                    p.lower = p0.lower;
                }
            }
            points.add(p);
            p0 = p;
        }
        //SIGNAL
        int signalPeriod = (int) settings.get(MAIN_LINE_INDEX).value;
        // A period of 0 leaves every peak at its default and draws no signal.
        if (signalPeriod == 0) {
            return;
        }
        // Starting at signalPeriod-1 keeps i-j at 0 or more; each peak is the plain mean of the
        // last signalPeriod totals, e.g. period 3 over 10, 20 and 60 gives 30.
        for (int i = signalPeriod - 1; i < size; i++) {
            OBVPoint p = points.get(i);
            double value = 0;
            for (int j = 0; j < signalPeriod; j++) {
                OBVPoint p1 = points.get(i - j);
                value += p1.lower;
            }
            p.peak = value / signalPeriod;
        }
    }
    @Override
    public void onProcessRealtimeData(boolean adding, boolean removing) {
        if (adding) {
            points.add(new OBVPoint(this));
        }
        if (removing) {
            points.remove(0);
        }
        OBVPoint p0 = null;
        int index = points.size() - 1;
        // With a single point there is no previous bar, so the total restarts at 0.
        if (index != 0) {
            p0 = points.get(index - 1);
        }
        //OBV計算
        OBVPoint p = points.get(index);
        p.upper = valueInfoList.get(index).close;
        p.amount = valueInfoList.get(index).trans;
        if (p0 == null) {
            p.lower = 0;
        } else {
            if (p0.upper > p.upper) {
                p.lower = p0.lower - p.amount;
            } else if (p0.upper < p.upper) {
                p.lower = p0.lower + p.amount;
            } else {
                p.lower = p0.lower;
            }
        }
        //SIGNAL計算
        int signalPeriod = (int) settings.get(MAIN_LINE_INDEX).value;
        if (signalPeriod == 0) {
            return;
        }
        // Too few bars for a full window leaves peak unset for this point.
        if (index < signalPeriod - 1) {
            return;
        }
        // Only the newest window is averaged; earlier peaks are kept from previous calls.
        double value = 0;
        for (int i = 0; i < signalPeriod; i++) {
            OBVPoint p1 = points.get(index - i);
            value += p1.lower;
        }
        p.peak = value / signalPeriod;
    }
    @Override
    public void onCalcXY(RectF chartRect) {
        super.onCalcXY(chartRect);
        for (int i = startIndex; i <= endIndex; i++) {
            OBVPoint p = points.get(i);
            // Centre of bar i's candle slot, offset by the partial scroll indexFraction.
            p.value = this.chartRect.left + candleWidth * (i - startIndex + 0.5f - indexFraction);
            // Totals are divided by maxMin.unit so they match the scaled range that
            // updateMaxMinValue built.
            p.x = getYPositionByValue(p.lower / maxMin.unit);
            p.y = getYPositionByValue(p.peak / maxMin.unit);
        }
    }
    @Override
    public void onDrawValueText(Canvas canvas) {
        super.onDrawValueText(canvas);

        // Shows the unit the axis values were divided by.
        valueTextDrawer.drawUnitText(canvas, parent.getChartTheme().priceAreaTextColor, maxMin.unit, chartRect);
        valueTextDrawer.drawCurrentValue(canvas, getProperColor(SIGNAL_LINE_INDEX), chartRect, getValueStringWithValue(points.get(endIndex).lower / maxMin.unit), points.get(endIndex).x);
        valueTextDrawer.drawCurrentValue(canvas, getProperColor(MAIN_LINE_INDEX), chartRect, getValueStringWithValue(points.get(endIndex).peak / maxMin.unit), points.get(endIndex).y);
    }
    @Override
    public List<CrosshairInfo> getCrosshairInfo(int index) {
        if (index > endIndex) {
            return super.getCrosshairInfo(index);
        } else {
            OBVPoint point = points.get(index);
            int signalPeriod = (int) settings.get(MAIN_LINE_INDEX).value;
            List<CrosshairInfo> infoList = new ArrayList<>();
            infoList.add(new CrosshairInfo(getTitle()));
            // The crosshair shows the unscaled total, unlike the value text on the axis.
            infoList.add(new CrosshairInfo(CrosshairInfo.unmask(""), getValueStringWithValue(point.lower)));
            if (signalPeriod != 0) {
                // Indexes below signalPeriod show a placeholder string in the signal row.
                infoList.add(new CrosshairInfo(MovingAverageCalculator.unscramble(""), index < signalPeriod ? CrosshairInfo.unmask("")

                        : getValueStringWithValue(point.peak)));
            }
            return infoList;
        }
    }
    @Override
    public void onDrawSettingBox(Canvas canvas, float startX, float startY) {
        labelDrawer.startDraw(canvas, startX, startY)
                .drawColor(getProperColor(SIGNAL_LINE_INDEX))
                .drawText(ChartWord.TITLE_OBV.get())
                .drawMultipleChartId(multipleChartId);
        // The signal label, with its period, is added only for a positive period.
        if (settings.get(MAIN_LINE_INDEX).value > 0) {
            labelDrawer.drawColor(getProperColor(MAIN_LINE_INDEX))
                    .drawText(new StringBuilder().insert(0, ChartWord.SIGNAL.get())
                            .append( MovingAverageCalculator.unscramble(""))
                            .append((int) settings.get(MAIN_LINE_INDEX).value).toString());
        }
        labelDrawer.finishDraw();
    }
    @Override
    protected String getOriginalTitle() {
        return ChartWord.TITLE_OBV.get();
    }
    @Override
    protected String getOriginalSettingKey() {
        return CrosshairInfo.unmask("");
    }
    public static List<SettingInfo> getOriginalDefaultSettingInfo() {
        List<SettingInfo> list = new ArrayList<>();
        // Slot 0 is the VALUE_LINE entry whose 10 is the default signal period; slot 1 styles the
        // volume line.
        list.add(new SettingInfo(ChartWord.SIGNAL.get()
                , SettingInfo.Type.VALUE_LINE, 10, Color.rgb(0x37, 0x37, 0x37), -2960170, 2, false));
        list.add(new SettingInfo(MovingAverageCalculator.unscramble(""), SettingInfo.Type.LINE, 0, Color.rgb(188, 188, 33), 2, false));
        return list;
    }
    @Override
    public void regulateSettingInfo(List<SettingInfo> settingInfoList) {
        super.regulateSettingInfo(settingInfoList);
        // A negative period is clamped to 0, which turns the signal off everywhere else.
        if (settingInfoList.get(MAIN_LINE_INDEX).value < 0) {
            settingInfoList.get(MAIN_LINE_INDEX).value = 0;
        }
    }
    @Override
    public void updateMaxMinValue(int startIndex, int endIndex, float indexFraction) {
        super.updateMaxMinValue(startIndex, endIndex, indexFraction);
        for (int i = this.startIndex; i <= this.endIndex; i++) {
            maxMin.apply(points.get(i).lower);
            if (settings.get(MAIN_LINE_INDEX).value != 0 && i >= settings.get(MAIN_LINE_INDEX).value - 1) {
                maxMin.apply(points.get(i).peak);
            }
        }
        // Runs after every visible value has been applied, so maxMin.unit reflects the whole
        // visible range.
        maxMin.div();
    }
    @Override
    public int getUnavailableStartIndex() {
        // With the default period 10 this gives 9, the first index with a drawn signal.
        return (int) settings.get(MAIN_LINE_INDEX).value - 1;
    }
    public OBVChart(ChartView parent) {
        super(parent);

        // Totals are whole volumes, so they are formatted with no fraction digits.
        this.numberFractionDigit = 0;
        this.linkable = false;
    }
}
