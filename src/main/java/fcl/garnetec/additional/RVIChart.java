/*
 * Computes and draws a relative volatility index. For each bar, the population standard deviation
 * of the last ten closes goes into an up or a down bucket, depending on whether the close rose or
 * fell. Each bucket is averaged over the configured period, and the ratio of the averages is
 * mapped onto a 0–100 scale. onProcessSnapshotData rebuilds rviPoints from valueInfoList, while
 * onProcessRealtimeData recomputes only the last point from earlier stored points.
 * updateMaxMinValue, onCalcXY and onDraw then read rviPoints by the same indices as valueInfoList.
 */
package fcl.garnetec.additional;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import fcl.garnetec.ChartView;
import fcl.garnetec.ChartWord;
import fcl.garnetec.CrosshairInfo;
import fcl.garnetec.ValueInfo;
import fcl.garnetec.library.ValueTextDrawer;
import garnetec.setting.SettingInfo;

import java.util.ArrayList;
import java.util.List;

public class RVIChart extends AdditionalChart {

    public static final String SETTING_KEY = ValueInfo.unscramble("");
    private static final int PERIOD_INDEX = 0;
    /**
     * Number of closes in the standard-deviation window, so the first full window ends at index 9.
     * Combined with the period, the first index that has averages is period + WINDOW_SIZE - 2; a
     * period of 14 gives index 22.
     */
    private static final int WINDOW_SIZE = 10;

    /**
     * Holds one point per bar: the up and down values, their averages, the rvi result and the
     * screen coordinates.
     */
    private ArrayList<ScalePoint> rviPoints = new ArrayList<>();

    @Override
    public void regulateSettingInfo(List<SettingInfo> settingInfoList) {
        super.regulateSettingInfo(settingInfoList);
        // The period is at least 1, so the averages never divide by zero and the look-back loops
        // stay inside the list.
        if (settingInfoList.get(PERIOD_INDEX).value < 1)
            settingInfoList.get(PERIOD_INDEX).value = 1;
    }

    @Override
    public void updateMaxMinValue(int startIndex, int endIndex, float leftIndexFraction) {
        super.updateMaxMinValue(startIndex, endIndex, leftIndexFraction);

        for (int i = this.startIndex; i <= this.endIndex; i++) {
            // Warm-up indices carry no valid rvi and are left out of the vertical scale.
            if (i < settings.get(PERIOD_INDEX).value + (WINDOW_SIZE - 2))
                continue;

            maxMin.apply(rviPoints.get(i).rvi);
        }
    }

    @Override
    public void onProcessRealtimeData(boolean isNewData, boolean isFirstData) {
        // A new bar appends a point. When isFirstData is set, the oldest point is removed as well,
        // and the last entry is recomputed in place.
        if (isNewData)
            rviPoints.add(new ScalePoint());
        if (isFirstData)
            rviPoints.remove(0);

        int startIndex = rviPoints.size() - 1;
        ScalePoint scalePoint = rviPoints.get(startIndex);

        // Ten closes are needed, at indices startIndex-9 through startIndex.
        if (startIndex >= 9) {
            double ma = 0;
            for (int i = 0; i < WINDOW_SIZE; i++)
                ma += valueInfoList.get(startIndex - i).close;
            ma /= 10.;
            double sq = 0;
            for (int i = 0; i < WINDOW_SIZE; i++)
                sq += Math.pow(valueInfoList.get(startIndex - i).close, 2);
            // Variance is the mean of squares minus the square of the mean. For five closes of 10
            // and five of 12, the mean is 11 and the mean of squares is 122, so the variance is 1
            // and std is 1.
            double std = Math.sqrt(sq / 10. - Math.pow(ma, 2));
            // Both values are reset because a realtime tick can revisit the same point. With an
            // unchanged close they stay zero.
            scalePoint.up = 0;
            scalePoint.down = 0;

            if (valueInfoList.get(startIndex).close > valueInfoList.get(startIndex - 1).close) {
                scalePoint.up = std;
                scalePoint.down = 0;
            } else if (valueInfoList.get(startIndex).close < valueInfoList.get(startIndex - 1).close) {
                scalePoint.up = 0;
                scalePoint.down = std;
            }
        }
        // Each average sums the current value and the previous period-1 stored values. With period
        // 14, this starts at index 22, which reaches back to index 9, the first point with a std
        // value.
        if (startIndex >= settings.get(PERIOD_INDEX).value + (WINDOW_SIZE - 2)) {
            double upSum = scalePoint.up;
            for (int i = 1; i < settings.get(PERIOD_INDEX).value; i++)
                upSum += rviPoints.get(startIndex - i).up;
            scalePoint.upAverage = upSum / settings.get(PERIOD_INDEX).value;

            double downSum = scalePoint.down;
            for (int i = 1; i < settings.get(PERIOD_INDEX).value; i++)
                downSum += rviPoints.get(startIndex - i).down;
            scalePoint.downAverage = downSum / settings.get(PERIOD_INDEX).value;
        }

        // A zero downAverage, which includes warm-up points, yields 100. Otherwise 100 - 100/(U/D
        // + 1) equals 100*U/(U+D); for example, U=3 and D=1 give 100 - 25 = 75.
        if (scalePoint.downAverage == 0)
            scalePoint.rvi = 100;
        else
            scalePoint.rvi = 100. - (100. / ((scalePoint.upAverage / scalePoint.downAverage) + 1));
    }

    @Override
    public void onProcessSnapshotData() {
        rviPoints.clear();

        // Points are built in index order and added only after they are computed, so the
        // look-backs read finished earlier points.
        for (int startIndex = 0; startIndex < this.valueInfoList.size(); startIndex++) {
            ScalePoint scalePoint = new ScalePoint();

            if (startIndex >= 9) {
                double ma = 0;
                for (int i = 0; i < WINDOW_SIZE; i++)
                    ma += valueInfoList.get(startIndex - i).close;
                ma /= 10.;
                double sq = 0;
                for (int i = 0; i < WINDOW_SIZE; i++)
                    sq += Math.pow(valueInfoList.get(startIndex - i).close, 2);
                double std = Math.sqrt(sq / 10. - Math.pow(ma, 2));

                if (valueInfoList.get(startIndex).close > valueInfoList.get(startIndex - 1).close) {
                    scalePoint.up = std;
                    scalePoint.down = 0;
                } else if (valueInfoList.get(startIndex).close < valueInfoList.get(startIndex - 1).close) {
                    scalePoint.up = 0;
                    scalePoint.down = std;
                }
            }
            if (startIndex >= settings.get(PERIOD_INDEX).value + (WINDOW_SIZE - 2)) {
                double upSum = scalePoint.up;
                for (int i = 1; i < settings.get(PERIOD_INDEX).value; i++)
                    upSum += rviPoints.get(startIndex - i).up;
                scalePoint.upAverage = upSum / settings.get(PERIOD_INDEX).value;

                double downSum = scalePoint.down;
                for (int i = 1; i < settings.get(PERIOD_INDEX).value; i++)
                    downSum += rviPoints.get(startIndex - i).down;
                scalePoint.downAverage = downSum / settings.get(PERIOD_INDEX).value;
            }

            if (scalePoint.downAverage == 0)
                scalePoint.rvi = 100;
            else
                scalePoint.rvi = 100. - (100. / ((scalePoint.upAverage / scalePoint.downAverage) + 1));
            rviPoints.add(scalePoint);
        }
    }

    @Override
    public void onCalcXY(RectF rect) {
        super.onCalcXY(rect);

        for (int i = startIndex; i <= endIndex; i++) {
            // x sits at the centre of the candle slot, shifted by the fractional scroll; at i =
            // startIndex with fraction 0, it is left + 0.5*candleWidth.
            rviPoints.get(i).x = chartRect.left + (candleWidth * ((i - startIndex) + 0.5f - indexFraction));

            rviPoints.get(i).y = getYPositionByValue(rviPoints.get(i).rvi);
        }
    }

    @Override
    public List<CrosshairInfo> getCrosshairInfo(int index) {
        // Indices beyond the visible range are delegated to the superclass.
        if (index > endIndex)
            return super.getCrosshairInfo(index);

        ScalePoint scalePoint = rviPoints.get(index);
        int maPeriod = (int) settings.get(PERIOD_INDEX).value;

        List<CrosshairInfo> crosshairInfoList = new ArrayList<>();
        // Warm-up indices get fixed text from ValueTextDrawer instead of a number.
        crosshairInfoList.add(new CrosshairInfo(getTitle(), index < maPeriod + (WINDOW_SIZE - 2) ? ValueTextDrawer.unscramble("") : getValueStringWithValue(scalePoint.rvi), CrosshairInfo.Type.MAIN));

        return crosshairInfoList;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        chartCommonPaint.setStyle(Paint.Style.STROKE);
        chartCommonPaint.setSubChartColor(getProperColor(PERIOD_INDEX));
        chartCommonPaint.setStrokeWidth(settings.get(PERIOD_INDEX).width);

        // Each segment joins point i to point i+1, so the loop stops before endIndex. Segments
        // that start in the warm-up range are skipped.
        for (int i = startIndex; i < endIndex; i++) {
            if (i < settings.get(PERIOD_INDEX).value + (WINDOW_SIZE - 2))
                continue;

            ScalePoint scalePoint1 = rviPoints.get(i);
            ScalePoint scalePoint2 = rviPoints.get(i + 1);
            canvas.drawLine(scalePoint1.x, scalePoint1.y, scalePoint2.x, scalePoint2.y, chartCommonPaint);
        }
    }

    @Override
    public int getUnavailableStartIndex() {
        // Uses the same warm-up threshold as the calculations, period + 8; the default period
        // gives 22.
        return (int) settings.get(PERIOD_INDEX).value + WINDOW_SIZE - 2;
    }

    @Override
    protected String getOriginalTitle() {
        return ChartWord.TITLE_RVI.get();
    }

    @Override
    protected String getOriginalSettingKey() {
        return ValueInfo.unscramble("");
    }

    /**
     * The default is a single period setting of 14, drawn as a line of width 2.
     */
    public static List<SettingInfo> getOriginalDefaultSettingInfo() {
        List<SettingInfo> settings = new ArrayList<>();

        settings.add(new SettingInfo(ChartWord.PERIOD.get(), SettingInfo.Type.VALUE_LINE, 14,
                Color.rgb(0xe7, 0x19, 0x09), 2, false));

        return settings;
    }

    @Override
    public void onDrawValueText(Canvas canvas) {
        super.onDrawValueText(canvas);

        // The label is placed at the y of the last visible point, so onCalcXY must have run first.
        valueTextDrawer.drawCurrentValue(canvas,
                getProperColor(PERIOD_INDEX),
                chartRect, getValueStringWithValue(rviPoints.get(endIndex).rvi), rviPoints.get(endIndex).y);
    }

    @Override
    public void onDrawSettingBox(Canvas canvas, float left, float top) {
        // The box shows the title, the chart id and the period as an integer.
        labelDrawer.startDraw(canvas, left, top)
                .drawText(ChartWord.TITLE_RVI.get())
                .drawMultipleChartId(multipleChartId)
                .drawText((int) settings.get(PERIOD_INDEX).value)
                .finishDraw();
    }

    public RVIChart(ChartView chartView) {
        super(chartView);
    }
}
