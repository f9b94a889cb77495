/*
 * Draws a Momentum line: each bar's close is divided by the close `period` bars earlier, and the
 * result is scaled by 100. A grey reference line is drawn at 100. Results live in `points`,
 * index-aligned with `valueInfoList`, and are built in full by `onProcessSnapshotData` or updated
 * for the newest bar by `onProcessRealtimeData`. The first `period` bars get no value, and every
 * layout and drawing method skips them. `onCalcXY` stores the horizontal position in each point's
 * `y` and the vertical position in its `x`, and `onDraw` and `onDrawValueText` read them in that
 * same way.
 */
package fcl.garnetec.additional;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import fcl.garnetec.ChartView;
import fcl.garnetec.ChartWord;
import fcl.garnetec.CrosshairInfo;
import garnetec.setting.SettingInfo;
import fcl.garnetec.setting.view.SettingPanel;

import java.util.ArrayList;
import java.util.List;

public class MomentumChart extends AdditionalChart {

    private static final int START_OFFSET = 0;
    /**
     * Serves both as the multiplier in the ratio and as the level of the grey reference line.
     */
    public static final int BASE_LINE_VALUE = 100;
    public static final int BASE_LINE_WIDTH = 3;
    public static final String SETTING_KEY = CrosshairInfo.decode("");
    public static final int BASE_LINE_COLOR = Color.rgb(128, 128, 128);

    private float baseLineY;
    /**
     * One entry per bar. Here `y` holds the horizontal pixel, `x` the vertical pixel, and `value`
     * the momentum.
     */
    private ArrayList<RangePoint> points = new ArrayList<>();

    @Override
    public void onDrawSettingBox(Canvas canvas, float startX, float baseLineY) {
        labelDrawer.startDraw(canvas, startX, baseLineY)
                .drawText(ChartWord.TITLE_MOMENTUM.get())
                .drawMultipleChartId(multipleChartId)
                .drawText((int) settings.get(0).value)
                .finishDraw();
    }

    @Override
    public void onCalcXY(RectF rect) {
        super.onCalcXY(rect);
        for (int i = startIndex; i <= endIndex; ++i) {
            // Points before `period` have no computed value, so no coordinates are stored for
            // them.
            if (i < settings.get(0).value)
                continue;
            RangePoint p = points.get(i);
            // The horizontal position goes into `y` and the vertical position into `x`. Any new
            // reader of these fields must follow the same swap.
            p.y = chartRect.left + candleWidth * (i - startIndex + 0.5F - indexFraction);
            p.x = getYPositionByValue(p.value);
        }

        // Recomputed on each layout because the scale follows the current range.
        baseLineY = getYPositionByValue(BASE_LINE_VALUE);
    }

    @Override
    public void onProcessRealtimeData(boolean bAdd, boolean bRemove) {
        if (bAdd)
            points.add(new RangePoint());
        if (bRemove)
            points.remove(0);

        int i = points.size() - 1;
        // The newest bar has no bar `period` steps back yet, so it keeps no value.
        if (i < settings.get(0).value)
            return ;
        RangePoint p = points.get(i);
        // Earlier close is zero: use a large sentinel by the sign of the current close
        if (valueInfoList.get(i - (int)settings.get(0).value).close == 0) {
            if (valueInfoList.get(i).close > 0)
                p.value = 9.9999999999E10;
            else if (valueInfoList.get(i).close < 0)
                p.value = -9.9999999999E10;
            else
                p.value = BASE_LINE_VALUE;
        }
        else
            p.value = valueInfoList.get(i).close / valueInfoList.get(i - (int)settings.get(0).value).close * BASE_LINE_VALUE;
    }

    @Override
    public void onProcessSnapshotData() {
        points.clear();

        // Each bar gets a point, even when it is skipped, so indices stay aligned with
        // `valueInfoList`.
        for (int k = 0; k < valueInfoList.size(); ++k) {
            RangePoint p = new RangePoint();
            points.add(p);
            if (k < settings.get(0).value)
                continue;
            // For example, with period 10, a close of 110 against an earlier close of 100 gives
            // 110 / 100 * 100 = 110. A zero earlier close instead selects the signed sentinel, or
            // 100 when both closes are 0.
            if (valueInfoList.get(k - (int)settings.get(0).value).close == 0) {
                if (valueInfoList.get(k).close > 0)
                    p.value = 9.9999999999E10;
                else if (valueInfoList.get(k).close < 0)
                    p.value = -9.9999999999E10;
                else
                    p.value = BASE_LINE_VALUE;
            }
            else
                p.value = valueInfoList.get(k).close / valueInfoList.get(k - (int)settings.get(0).value).close * BASE_LINE_VALUE;
        }
    }

    @Override
    protected String getOriginalTitle() {
        return ChartWord.TITLE_MOMENTUM.get();
    }

    @Override
    protected String getOriginalSettingKey() {
        return CrosshairInfo.decode("");
    }

    @Override
    public int getUnavailableStartIndex() {
        // Momentum needs a bar `period` steps back, so indices below `period` are unavailable.
        return (int)settings.get(0).value;
    }

    @Override
    public List<CrosshairInfo> getCrosshairInfo(int index) {
        if (index > endIndex)
            return super.getCrosshairInfo(index);
        RangePoint p = points.get(index);
        int period = (int)settings.get(0).value;
        List<CrosshairInfo> list = new ArrayList<>();
        // Bars before `period` show a fixed text instead of a number.
        list.add(new CrosshairInfo(getTitle(), index < period ? SettingPanel.decode("") : getValueStringWithValue(p.value), CrosshairInfo.Type.MAIN));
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
        // The segment from `i` to `i + 1` is skipped when `i` has no value. The coordinates are
        // passed as `(y, x)` because of the swap described for `onCalcXY`.
        for (int i = startIndex; (i < endIndex); ++i) {
            if (i < settings.get(0).value)
                continue;
            RangePoint start = points.get(i);
            RangePoint end = points.get(i + 1);
            canvas.drawLine(start.y, start.x, end.y, end.x, chartCommonPaint);
        }
    }

    @Override
    public void onDrawValueText(Canvas canvas) {
        super.onDrawValueText(canvas);
        // The vertical pixel comes from `x`, following the swap in `onCalcXY`.
        valueTextDrawer.drawCurrentValue(canvas, getProperColor(0), chartRect,
                getValueStringWithValue(points.get(endIndex).value), points.get(endIndex).x);
    }

    @Override
    public void updateMaxMinValue(int i, int j, float candleOffset) {
        super.updateMaxMinValue(i, j, candleOffset);

        // The 100 line always stays in range. Bars before `period` are left out because they have
        // no value.
        maxMin.apply(BASE_LINE_VALUE);
        for (int k = startIndex; k <= endIndex; ++k) {
            if (k < settings.get(0).value)
                continue;
            maxMin.apply(points.get(k).value);
        }
    }

    @Override
    public void regulateSettingInfo(List<SettingInfo> settingInfos) {
        super.regulateSettingInfo(settingInfos);
        // A period below 1 is raised to 1, so the earlier close is always a different bar.
        if (settingInfos.get(0).value < 1)
            settingInfos.get(0).value = 1;
    }

    public MomentumChart(ChartView view) {
        super(view);
        // Value-line text is formatted as a whole number.
        showValueLineTextAsInteger = true;
    }

    public static List<SettingInfo> getOriginalDefaultSettingInfo() {
        List<SettingInfo> list = new ArrayList<>();
        // One setting: a period of 10 by default, with its line colour and width.
        list.add(new SettingInfo(ChartWord.PERIOD.get(), SettingInfo.Type.VALUE_LINE, 10, Color.rgb(231, 25, 9), 2.f, false));
        return list;
    }
}
