/*
 * Plots a running accumulation line in a sub-chart, with one RatioPoint per bar of valueInfoList.
 * Each bar adds (2·close − low − high) / (high − low) × trans to the previous total; a bar whose
 * high equals its low adds nothing. onProcessSnapshotData rebuilds the whole series, and
 * onProcessRealtimeData updates only the newest point from its predecessor. onCalcXY converts
 * totals to pixels for onDraw and onDrawValueText.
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
import garnetec.setting.SettingInfo;
import fcl.garnetec.setting.view.SettingViewText;
import fcl.garnetec.setting.view.ViewStringResolver;

import java.util.ArrayList;
import java.util.List;

/**
 * AD Line
 */
public class ADLineChart extends AdditionalChart {

    public static final String SETTING_KEY = ViewStringResolver.decodeString("");
    private static final int SETTING_INDEX = 0;
    /**
     * In each point, pointY holds the horizontal pixel position and pointX the vertical one, and
     * drawing code uses them in that order.
     */
    private ArrayList<RatioPoint> points = new ArrayList<>();

    public static List<SettingInfo> getOriginalDefaultSettingInfo() {
        List<SettingInfo> list = new ArrayList<>();
        list.add(new SettingInfo(ChartWord.LINE.get(), SettingInfo.Type.LINE, 0, Color.rgb(231, 25, 9), 2, false));
        return list;
    }

    @Override
    protected String getOriginalSettingKey() {
        return SettingViewText.decodeString("");
    }

    @Override
    protected String getOriginalTitle() {
        return ChartWord.TITLE_AD_LINE.get();
    }

    @Override
    public int getUnavailableStartIndex() {
        // Every bar has a defined total from the first one on, so no leading range is excluded.
        return 0;
    }

    @Override
    public void onCalcXY(RectF chartRect) {
        super.onCalcXY(chartRect);
        for (int i = startIndex; i <= endIndex; i++) {
            RatioPoint point = points.get(i);
            // Centres the point in its candle slot, offset by indexFraction while scrolling.
            point.pointY = ADLineChart.this.chartRect.left + (i - startIndex + 0.5f - indexFraction) * candleWidth;
            point.pointX = getYPositionByValue(point.value);
        }
    }

    @Override
    public void onProcessRealtimeData(boolean newArrive, boolean shouldRemoveLeft) {
        if (newArrive) {
            points.add(new RatioPoint());
        }
        if (shouldRemoveLeft) {
            points.remove(0);
        }
        int index = points.size() - 1;
        ValueInfo info = valueInfoList.get(index);
        RatioPoint point = points.get(index);
        // The first bar starts from 0, the same base the snapshot uses.
        double lastAD = index == 0 ? 0 : points.get(index - 1).value;

        // A flat bar would divide by zero, so it carries the previous total forward.
        if (info.high == info.low) {
            point.value = lastAD;
        } else {
            // Example: high 12, low 10, close 11.5, trans 1000 gives (23 − 10 − 12) / 2 × 1000 =
            // 500 added to the total.
            double ad = (2 * info.close - info.low - info.high) / (info.high - info.low) * info.trans;
            point.value = lastAD + ad;
        }
    }

    @Override
    public void onProcessSnapshotData() {
        points.clear();
        double lastAD = 0;
        for (int i = 0; i < valueInfoList.size(); i++) {
            ValueInfo info = valueInfoList.get(i);
            RatioPoint point = new RatioPoint();

            if (info.high == info.low) {
                point.value = lastAD;
            } else {
                double ad = (2 * info.close - info.low - info.high) / (info.high - info.low) * info.trans;
                point.value = lastAD + ad;
            }
            points.add(point);
            // Carries the running total into the next bar, so each value depends on every earlier
            // bar.
            lastAD = point.value;
        }
    }

    @Override
    public List<CrosshairInfo> getCrosshairInfo(int index) {
        if (index > endIndex) {
            return super.getCrosshairInfo(index);
        }

        RatioPoint point = points.get(index);
        List<CrosshairInfo> crosshairData = new ArrayList<>();
        crosshairData.add(new CrosshairInfo(getTitle(), getValueStringWithValue(point.value), CrosshairInfo.Type.MAIN));
        return crosshairData;
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        chartCommonPaint.setStyle(Paint.Style.STROKE);
        chartCommonPaint.setSubChartColor(getProperColor(SETTING_INDEX));
        chartCommonPaint.setStrokeWidth(settings.get(SETTING_INDEX).width);

        // Draws one segment per pair of neighbouring visible points, hence the strict bound.
        for (int i = startIndex; i < endIndex; i++) {
            RatioPoint point1 = points.get(i);
            RatioPoint point2 = points.get(i + 1);
            canvas.drawLine(point1.pointY, point1.pointX, point2.pointY, point2.pointX, chartCommonPaint);
        }
    }

    @Override
    public void onDrawSettingBox(Canvas canvas, float textStartX, float currentY) {
        labelDrawer.startDraw(canvas, textStartX, currentY)
                .drawText(ChartWord.TITLE_AD_LINE.get())
                .drawMultipleChartId(multipleChartId)
                .finishDraw();

    }

    @Override
    public void onDrawValueText(Canvas canvas) {
        super.onDrawValueText(canvas);
        valueTextDrawer.drawCurrentValue(canvas, getProperColor(SETTING_INDEX), chartRect, getValueStringWithValue(points.get(endIndex).value), points.get(endIndex).pointX);
    }

    @Override
    public void updateMaxMinValue(int startIndex, int endIndex, float scale) {
        super.updateMaxMinValue(startIndex, endIndex, scale);
        for (int index = this.startIndex; index <= this.endIndex; index++) {
            maxMin.apply(points.get(index).value);
        }
    }

    public ADLineChart(ChartView chartView) {
        super(chartView);
    }

}
