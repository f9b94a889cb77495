/*
 * Computes a volume oscillator for each bar from a short and a long trailing average of the trans
 * values in valueInfoList, and draws it as shaded areas around a zero line with a stroked line on
 * top. onProcessSnapshotData rebuilds every point, while onProcessRealtimeData recomputes only the
 * newest one after appending or dropping a point. onCalcXY must run before onDraw and
 * onDrawValueText, because it sets each visible point's x and y and the zeroLineY that onDraw
 * reads. updateMaxMinValue always includes zero, so the zero line stays inside the vertical range.
 */
package fcl.garnetec.additional;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import fcl.garnetec.ChartView;
import fcl.garnetec.ChartWord;
import fcl.garnetec.CrosshairInfo;
import fcl.garnetec.library.ChartLinePathMaker;
import fcl.garnetec.library.ValueTextDrawer;
import garnetec.setting.SettingInfo;
import fcl.garnetec.setting.view.ViewStringResolver;

import java.util.ArrayList;
import java.util.List;

public class VolumeOSCChart extends AdditionalChart {

    /**
     * Positions in the list built by getOriginalDefaultSettingInfo: short period, long period,
     * then the oscillator line's colour and width.
     */
    private static final int SHORT_PERIOD_INDEX = 0;
    private static final int LONG_PERIOD_INDEX = 1;
    private static final int DIFF_INDEX = 2;
    private static final int RED_COLOR = Color.rgb(208, 42, 85);
    private static final int BLUE_COLOR = Color.rgb(53, 42, 191);
    private static final int GRAY_COLOR = Color.rgb(187, 187, 187);
    public static final String SETTING_KEY = ViewStringResolver.resolve("");
    /**
     * One point per valueInfoList entry at the same index. Points before the long period minus one
     * keep whatever value a new VolumeOSCPoint starts with.
     */
    private ArrayList<VolumeOSCPoint> points = new ArrayList<>();
    /**
     * Vertical pixel of value 0. onCalcXY sets it, and onDraw reads it for the fill bounds and the
     * zero line.
     */
    private float zeroLineY;

    @Override
    protected String getOriginalTitle() {
        return ChartWord.TITLE_VOLUME_OSC.get();
    }

    @Override
    protected String getOriginalSettingKey() {
        return ValueTextDrawer.unscramble("");
    }

    public VolumeOSCChart(ChartView chartView) {
        super(chartView);
    }

    @Override
    public void regulateSettingInfo(List<SettingInfo> info) {
        // Both periods are raised to at least 1, then short is lowered to long if it is larger;
        // for example short 12 and long 10 become 10 and 10. This keeps the averaging loop bound
        // max(short, long) equal to long, so the final sum covers exactly the long window that
        // SMA10 divides by.
        super.regulateSettingInfo(info);

        if (info.get(SHORT_PERIOD_INDEX).value < 1)
            info.get(SHORT_PERIOD_INDEX).value = 1;

        if (info.get(LONG_PERIOD_INDEX).value < 1)
            info.get(LONG_PERIOD_INDEX).value = 1;

        if (info.get(SHORT_PERIOD_INDEX).value > info.get(LONG_PERIOD_INDEX).value)
            info.get(SHORT_PERIOD_INDEX).value = info.get(LONG_PERIOD_INDEX).value;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int baseValue = (int) settings.get(LONG_PERIOD_INDEX).value;

        // There are two fill passes, red then blue, and each draws once at alpha 128 with the last
        // flag true and once opaque with it false. The red pass passes chartRect.bottom, zeroLineY
        // and chartRect.top, and the blue pass passes top and bottom in the reverse order.
        chartCommonPaint.setSubChartColor(RED_COLOR);
        chartCommonPaint.setStrokeWidth(2f);
        chartCommonPaint.setSubChartAlpha(128);
        ChartLinePathMaker.INSTANCE.fillPath(canvas, chartCommonPaint, points, baseValue, startIndex, endIndex, vo -> vo.x, vo -> vo.y, chartRect.bottom, vo -> zeroLineY, chartRect.top, true);
        chartCommonPaint.setSubChartAlpha(0xff);
        ChartLinePathMaker.INSTANCE.fillPath(canvas, chartCommonPaint, points, baseValue, startIndex, endIndex, vo -> vo.x, vo -> vo.y, chartRect.bottom, vo -> zeroLineY, chartRect.top, false);

        chartCommonPaint.setSubChartColor(BLUE_COLOR);
        chartCommonPaint.setStrokeWidth(2f);
        chartCommonPaint.setSubChartAlpha(128);
        ChartLinePathMaker.INSTANCE.fillPath(canvas, chartCommonPaint, points, baseValue, startIndex, endIndex, vo -> vo.x, vo -> vo.y, chartRect.top, vo -> zeroLineY, chartRect.bottom, true);
        // Leaves alpha opaque, which the zero line and oscillator line below depend on because
        // they do not set it.
        chartCommonPaint.setSubChartAlpha(0xff);
        ChartLinePathMaker.INSTANCE.fillPath(canvas, chartCommonPaint, points, baseValue, startIndex, endIndex, vo -> vo.x, vo -> vo.y, chartRect.top, vo -> zeroLineY, chartRect.bottom, false);

        // The zero line and the oscillator stroke are drawn after the fills so they appear on top
        // of the shaded areas.
        chartCommonPaint.setStyle(Paint.Style.STROKE);

        chartCommonPaint.setStrokeWidth(2f);
        chartCommonPaint.setSubChartColor(GRAY_COLOR);
        canvas.drawLine(chartRect.left, zeroLineY, chartRect.right, zeroLineY, chartCommonPaint);

        // The line colour and width come from the DIFF_INDEX setting.
        chartCommonPaint.setSubChartColor(getProperColor(DIFF_INDEX));
        chartCommonPaint.setStrokeWidth(settings.get(DIFF_INDEX).width);
        ChartLinePathMaker.INSTANCE.strokePath(canvas, chartCommonPaint, points, baseValue, startIndex, endIndex, vo -> vo.x, vo -> vo.y);
    }

    public static List<SettingInfo> getOriginalDefaultSettingInfo() {
        ArrayList<SettingInfo> result = new ArrayList<>();
        // The order of these entries must match SHORT_PERIOD_INDEX, LONG_PERIOD_INDEX and
        // DIFF_INDEX. The defaults are short 5, long 10 and a line of width 2.
        result.add(new SettingInfo(ChartWord.SHORT.get(), SettingInfo.Type.VALUE, 5f, 0, 0, false));
        result.add(new SettingInfo(ChartWord.LONG.get(), SettingInfo.Type.VALUE, 10f, 0, 0, false));
        result.add(new SettingInfo(ChartWord.DIFF.get(), SettingInfo.Type.LINE, 0f, Color.rgb(53, 42, 191), 2f, false));
        return result;
    }

    @Override
    public void onDrawSettingBox(Canvas canvas, float top, float left) {
        // The label shows the title, the chart id and both periods as integers joined by a
        // separator string, for example 5 and 10.
        labelDrawer.startDraw(canvas, top, left)
                .drawText(ChartWord.TITLE_VOLUME_OSC.get())
                .drawMultipleChartId(multipleChartId)
                .drawText((int) settings.get(SHORT_PERIOD_INDEX).value +
                        ValueTextDrawer.unscramble("") +
                        (int) settings.get(LONG_PERIOD_INDEX).value)
                .finishDraw();
    }

    @Override
    public void onProcessRealtimeData(boolean newData, boolean removeFront) {
        // The last point's index is used directly in valueInfoList, so the append and front
        // removal keep points in step with that list.
        if (newData)
            points.add(new VolumeOSCPoint(this));
        if (removeFront)
            points.remove(0);

        // Only the newest point is computed here. With long 10, nothing is computed until index 9,
        // the first bar that has ten trans values up to and including itself.
        int index = points.size() - 1;
        if (index < settings.get(LONG_PERIOD_INDEX).value - 1)
            return;

        VolumeOSCPoint aPoint = points.get(index);

        double sum = 0;
        double SMA5 = 0;
        // Walks back from index over max(short, long) bars, which equals long after
        // regulateSettingInfo. The running sum is taken as the short average once i reaches short
        // minus one. With short 5 and long 10, SMA5 is the mean of the last 5 trans values and
        // SMA10 the mean of the last 10.
        for (int i = 0; i < Math.max(settings.get(SHORT_PERIOD_INDEX).value,
                settings.get(LONG_PERIOD_INDEX).value); ++i) {
            sum += valueInfoList.get(index - i).trans;
            if (i == settings.get(SHORT_PERIOD_INDEX).value - 1)
                SMA5 = sum / settings.get(SHORT_PERIOD_INDEX).value;
        }

        double SMA10 = sum / settings.get(LONG_PERIOD_INDEX).value;

        // Oscillator: percentage difference of the short volume average from the long one
        if (SMA5 == 0.0) {
            // A zero short average would be a division by zero, so the value is set to 0 instead.
            aPoint.value = 0;
        } else {
            // For example, SMA5 120 and SMA10 100 give (120 - 100) / 120 * 100, about 16.67.
            aPoint.value = (SMA5 - SMA10) / SMA5 * 100;
        }
    }

    @Override
    public void onProcessSnapshotData() {
        // Rebuilds every point from scratch using the same window arithmetic as
        // onProcessRealtimeData, so any change to one must be made in the other.
        points.clear();
        for (int index = 0; index < valueInfoList.size(); ++index) {
            VolumeOSCPoint aPoint = new VolumeOSCPoint(this);

            // Bars before long minus one have too few entries behind them. They still get a point,
            // so that indices stay aligned with valueInfoList.
            if (index >= settings.get(LONG_PERIOD_INDEX).value - 1) {
                double sum = 0;
                double SMA5 = 0;
                for (int i = 0; i < Math.max(
                        settings.get(SHORT_PERIOD_INDEX).value,
                        settings.get(LONG_PERIOD_INDEX).value);
                     ++i) {
                    sum += valueInfoList.get(index - i).trans;
                    if (i == settings.get(SHORT_PERIOD_INDEX).value - 1)
                        SMA5 = sum / settings.get(SHORT_PERIOD_INDEX).value;
                }

                double SMA10 = sum / settings.get(LONG_PERIOD_INDEX).value;
                if (SMA5 == 0.0) {
                    aPoint.value = 0;
                } else {
                    aPoint.value = (SMA5 - SMA10) / SMA5 * 100;
                }
            }

            points.add(aPoint);
        }
    }

    @Override
    public int getUnavailableStartIndex() {
        // Long 10 gives 9, the first index that the processing methods fill.
        return (int) settings.get(LONG_PERIOD_INDEX).value - 1;
    }

    @Override
    public void onDrawValueText(Canvas canvas) {
        super.onDrawValueText(canvas);
        // Draws the value at endIndex at that point's y, so onCalcXY must already have set it.
        valueTextDrawer.drawCurrentValue(canvas, getProperColor(DIFF_INDEX), chartRect, getValueStringWithValue(points.get(endIndex).value), points.get(endIndex).y);
    }

    @Override
    public void onCalcXY(RectF rect) {
        super.onCalcXY(rect);

        // Only startIndex through endIndex get coordinates. x centres bar i in its candle slot,
        // shifted by indexFraction; for example candleWidth 10, indexFraction 0 and i = startIndex
        // give left + 5.
        for (int i = startIndex; i <= endIndex; ++i) {
            VolumeOSCPoint aPoint = points.get(i);
            aPoint.x = chartRect.left + candleWidth * (i - startIndex + .5f - indexFraction);
            aPoint.y = getYPositionByValue(aPoint.value);
        }
        zeroLineY = getYPositionByValue(0.0);
    }

    @Override
    public void updateMaxMinValue(int startIndex, int endIndex, float anchor) {
        super.updateMaxMinValue(startIndex, endIndex, anchor);
        // 0 is applied first so the zero line always falls within the range, then every visible
        // value. The loop uses the fields this.startIndex and this.endIndex, not the parameters.
        maxMin.apply(0.0);
        for (int i = this.startIndex; i <= this.endIndex; ++i) {
            maxMin.apply(points.get(i).value);
        }
    }

    @Override
    public List<CrosshairInfo> getCrosshairInfo(int index) {
        // Past endIndex the superclass answers. Indices before long minus one show a placeholder
        // string instead of a value.
        if (index > endIndex)
            return super.getCrosshairInfo(index);

        VolumeOSCPoint aPoint = points.get(index);
        int baseValue = (int) settings.get(LONG_PERIOD_INDEX).value;

        ArrayList<CrosshairInfo> result = new ArrayList<>();
        result.add(new CrosshairInfo(getTitle(), index < baseValue-1 ? ViewStringResolver.resolve("") : getValueStringWithValue(aPoint.value), CrosshairInfo.Type.MAIN));

        return result;
    }
}
