/*
 * Draws a line of the change in close over `period` bars, that is, each close minus the close
 * `period` bars earlier, with a grey reference line at 0. `points` is index-aligned with
 * `valueInfoList`. `onProcessSnapshotData` fills it in full, and `onProcessRealtimeData` updates
 * only the newest bar. The first `period` bars get no value and are skipped when positions are
 * stored and when lines are drawn. `onCalcXY` stores the horizontal pixel in `pointY` and the
 * vertical pixel in `pointX`, and drawing reads them the same way.
 */
package fcl.garnetec.additional;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import fcl.garnetec.ChartView;
import fcl.garnetec.ChartWord;
import fcl.garnetec.CrosshairInfo;
import fcl.garnetec.SubChart;
import garnetec.setting.SettingInfo;
import fcl.garnetec.setting.view.ItemPopupMenu;

import java.util.ArrayList;
import java.util.List;

public class NCOChart extends AdditionalChart {

    private static final int START_OFFSET = 0;
    /**
     * A zero line, so rises and falls in the difference show above and below it.
     */
    public static final int BASE_LINE_VALUE = 0;
    public static final int BASE_LINE_WIDTH = 3;
    public static final String SETTING_KEY = ItemPopupMenu.decode("");
    public static final int BASE_LINE_COLOR = Color.rgb(128, 128, 128);

    private float baseLineY;
    /**
     * One entry per bar. `pointY` holds the horizontal pixel and `pointX` the vertical pixel.
     */
    private ArrayList<VolumePoint> points = new ArrayList<>();

    @Override
    public void onDrawSettingBox(Canvas canvas, float startX, float baseLineY) {
        labelDrawer.startDraw(canvas, startX, baseLineY)
                .drawText(ChartWord.TITLE_NCO.get())
                .drawMultipleChartId(multipleChartId)
                .drawText((int) settings.get(0).value)
                .finishDraw();
    }

    @Override
    public void onCalcXY(RectF rect) {
        super.onCalcXY(rect);
        for (int i = startIndex; i <= endIndex; ++i) {
            if (i < settings.get(0).value)
                continue;
            VolumePoint p = points.get(i);
            // The horizontal slot centre goes into `pointY` and the vertical position into
            // `pointX`.
            p.pointY = chartRect.left + candleWidth * (i - startIndex + 0.5F - indexFraction);
            p.pointX = getYPositionByValue(p.value);
        }

        baseLineY = getYPositionByValue(BASE_LINE_VALUE);
    }

    @Override
    public void onProcessRealtimeData(boolean bAdd, boolean bRemove) {
        if (bAdd)
            points.add(new VolumePoint());
        if (bRemove)
            points.remove(0);

        int i = points.size() - 1;
        // Without `period` earlier bars, no difference can be taken.
        if (i < settings.get(0).value)
            return ;
        VolumePoint p = points.get(i);
        // For example, with period 10, a close of 105 against 100 ten bars back gives 5.
        p.value = valueInfoList.get(i).close - valueInfoList.get(i - (int)settings.get(0).value).close;
    }

    @Override
    public void onProcessSnapshotData() {
        points.clear();

        for (int k = 0; k < valueInfoList.size(); ++k) {
            VolumePoint p = new VolumePoint();
            points.add(p);
            // The point is still added, so indices stay aligned with `valueInfoList`.
            if (k < settings.get(0).value)
                continue;
            p.value = valueInfoList.get(k).close - valueInfoList.get(k - (int)settings.get(0).value).close;
        }
    }

    @Override
    protected String getOriginalTitle() {
        return ChartWord.TITLE_NCO.get();
    }

    @Override
    protected String getOriginalSettingKey() {
        return ItemPopupMenu.decode("");
    }

    @Override
    public int getUnavailableStartIndex() {
        // The first index with a bar `period` steps back.
        return (int)settings.get(0).value;
    }

    @Override
    public List<CrosshairInfo> getCrosshairInfo(int index) {
        if (index > endIndex)
            return super.getCrosshairInfo(index);
        VolumePoint p = points.get(index);
        int period = (int)settings.get(0).value;
        List<CrosshairInfo> list = new ArrayList<>();
        // Bars before `period` show a fixed text instead of a number.
        list.add(new CrosshairInfo(getTitle(), index < period ? SubChart.decode("") : getValueStringWithValue(p.value), CrosshairInfo.Type.MAIN));
        return list;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        chartCommonPaint.setStyle(Paint.Style.STROKE);

        chartCommonPaint.setSubChartColor(BASE_LINE_COLOR);
        chartCommonPaint.setStrokeWidth(BASE_LINE_WIDTH);
        canvas.drawLine(chartRect.left, baseLineY, chartRect.right, baseLineY, chartCommonPaint);

        chartCommonPaint.setSubChartColor(getProperColor(0));
        chartCommonPaint.setStrokeWidth(settings.get(0).width);
        // Stops before `endIndex` because each segment reads `i + 1`. The coordinates are passed
        // as `(pointY, pointX)` to match `onCalcXY`.
        for (int i = startIndex; (i < endIndex); ++i) {
            if (i < settings.get(0).value)
                continue;
            VolumePoint start = points.get(i);
            VolumePoint end = points.get(i + 1);
            canvas.drawLine(start.pointY, start.pointX, end.pointY, end.pointX, chartCommonPaint);
        }
    }

    @Override
    public void onDrawValueText(Canvas canvas) {
        super.onDrawValueText(canvas);
        valueTextDrawer.drawCurrentValue(canvas, getProperColor(0), chartRect,
                getValueStringWithValue(points.get(endIndex).value), points.get(endIndex).pointX);
    }

    @Override
    public void updateMaxMinValue(int i, int j, float candleOffset) {
        super.updateMaxMinValue(i, j, candleOffset);
        // Keeps the zero line inside the vertical range.
        maxMin.apply(BASE_LINE_VALUE);

        // Applies the value of each visible point from `startIndex` to `endIndex`.
        for (int k = startIndex; k <= endIndex; ++k) {
            maxMin.apply(points.get(k).value);
        }
    }

    @Override
    public void regulateSettingInfo(List<SettingInfo> settingInfos) {
        super.regulateSettingInfo(settingInfos);
        // A period below 1 is raised to 1, so a close is never compared with itself.
        if (settingInfos.get(0).value < 1)
            settingInfos.get(0).value = 1;
    }

    public static List<SettingInfo> getOriginalDefaultSettingInfo() {
        List<SettingInfo> list = new ArrayList<>();
        // One setting: a period of 10 by default.
        list.add(new SettingInfo(ChartWord.PERIOD.get(), SettingInfo.Type.VALUE_LINE, 10, Color.rgb(231, 25, 9), 2.f, false));
        return list;
    }

    public NCOChart(ChartView view) {
        super(view);
        // Lets the value text use a variable number of fraction digits.
        variableFractionDigit = true;
    }
}
