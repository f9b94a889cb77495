/*
 * Computes and draws the share of rising closes, as a percentage from 0 to 100, over the last
 * period bars, where the period is the first setting. onProcessSnapshotData fills one LinePoint
 * per bar and onProcessRealtimeData recomputes only the newest one. onCalcXY caches pixel
 * positions for the visible range and for the 25 and 75 guide lines. onDraw, onDrawValueText and
 * getCrosshairInfo read those cached points, so onCalcXY must run before them.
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
import fcl.garnetec.setting.view.SettingPanel;
import fcl.garnetec.setting.view.ViewStringResolver;

import java.util.ArrayList;
import java.util.List;

public class InvestmentPsychologyChart extends AdditionalChart {
    public static final String SETTING_KEY = SettingPanel.decryptString("");
    public static final int BASE_LINE_COLOR = Color.rgb(128, 128, 128);
    public static final int BASE_LINE_MAX = 75;
    public static final int BASE_LINE_MIN = 25;
    public static final int BASE_LINE_WIDTH = 3;
    private static final int ZERO_INDEX = 0;
    private float lowerBaseLineY;
    /**
     * Index-aligned with valueInfoList. Here value is the percentage, y is the horizontal pixel
     * and x is the vertical pixel.
     */
    private ArrayList<LinePoint> points = new ArrayList();
    private float upperBaseLineY;

    @Override
    public void onDrawSettingBox(Canvas canvas, float usedLeftWidth, float usedRightWidth) {
        // The period is shown truncated to an int after the title and the chart id.
        this.labelDrawer.startDraw(canvas, usedLeftWidth, usedRightWidth).drawText(ChartWord.TITLE_INVESTMENT_PSYCHOLOGY.get()).drawMultipleChartId(this.multipleChartId).drawText((int) ((SettingInfo) this.settings.get(0)).value).finishDraw();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.chartCommonPaint.setStyle(Paint.Style.STROKE);
        this.chartCommonPaint.setSubChartColor(BASE_LINE_COLOR);
        this.chartCommonPaint.setStrokeWidth(3.0f);
        canvas.drawLine(this.chartRect.left, this.upperBaseLineY, this.chartRect.right, this.upperBaseLineY, this.chartCommonPaint);
        canvas.drawLine(this.chartRect.left, this.lowerBaseLineY, this.chartRect.right, this.lowerBaseLineY, this.chartCommonPaint);
        this.chartCommonPaint.setSubChartColor(getProperColor(0));
        this.chartCommonPaint.setStrokeWidth(((SettingInfo) this.settings.get(0)).width);
        // Draws the segment from point i to point i+1, so the loop stops one bar before endIndex.
        // Segments that start in the warm-up bars are skipped.
        for (int i = this.startIndex; i < this.endIndex; i++) {
            if (i >= ((SettingInfo) this.settings.get(0)).value) {
                LinePoint startPoint = (LinePoint) this.points.get(i);
                LinePoint endPoint = (LinePoint) this.points.get(i + 1);
                canvas.drawLine(startPoint.y, startPoint.x, endPoint.y, endPoint.x, this.chartCommonPaint);
            }
        }
    }

    @Override
    public void onCalcXY(RectF rect) {
        super.onCalcXY(rect);
        // The loop covers endIndex inclusively because onDraw reads point i+1. Bars in the warm-up
        // keep their old pixel values.
        for (int i = this.startIndex; i <= this.endIndex; i++) {
            if (i >= ((SettingInfo) this.settings.get(0)).value) {
                LinePoint point = (LinePoint) this.points.get(i);
                // This is the center of the candle slot, shifted left by the scroll fraction.
                point.y = this.chartRect.left + (this.candleWidth * ((((float) (i - this.startIndex)) + 0.5f) - this.indexFraction));
                point.x = getYPositionByValue(point.value);
            }
        }
        this.upperBaseLineY = getYPositionByValue(75.0d);
        this.lowerBaseLineY = getYPositionByValue(25.0d);
    }

    @Override
    public void onProcessRealtimeData(boolean isNewGroup, boolean needRemoveFirstPoint) {
        // A new bar appends a placeholder, and trimming removes the oldest entry. Only the last
        // entry is then recomputed.
        if (isNewGroup) {
            this.points.add(new LinePoint());
        }
        if (needRemoveFirstPoint) {
            this.points.remove(0);
        }
        int endIndex = this.points.size() - 1;
        if (endIndex >= ((SettingInfo) this.settings.get(0)).value) {
            LinePoint point = (LinePoint) this.points.get(endIndex);
            int upCount = 0;
            // Counts the pairs among the last period pairs where the later close is higher. Equal
            // closes do not count as a rise.
            for (int j = 0; ((float) j) < ((SettingInfo) this.settings.get(0)).value; j++) {
                if (((ValueInfo) this.valueInfoList.get((endIndex - j) - 1)).close < ((ValueInfo) this.valueInfoList.get(endIndex - j)).close) {
                    upCount++;
                }
            }
            // Example with a period of 3 and two rising pairs: 2/3*100 ≈ 66.67.
            point.value = ((double) upCount) / ((double) ((SettingInfo) this.settings.get(0)).value);
            point.value *= 100.0d;
        }
    }

    @Override
    public void updateMaxMinValue(int startIndex, int endIndex, float chartHeight) {
        super.updateMaxMinValue(startIndex, endIndex, chartHeight);
        // upCount never exceeds the period, so the value stays between 0 and 100. Applying both
        // ends pins the scale to that range.
        this.maxMin.apply(100.0d);
        this.maxMin.apply(0.0d);
    }

    @Override
    public List<CrosshairInfo> getCrosshairInfo(int index) {
        // Indexes past the visible end are handled by the base class.
        if (index > this.endIndex) {
            return super.getCrosshairInfo(index);
        }
        LinePoint point = (LinePoint) this.points.get(index);
        String macdString;
        int minStartIndex = (int) ((SettingInfo) this.settings.get(0)).value;
        List<CrosshairInfo> info = new ArrayList();
        // Before the period a fixed resolver string is shown instead of a number.
        if (index < minStartIndex) {
            macdString = ViewStringResolver.decodeString("");
        } else {
            macdString = getValueStringWithValue(point.value);
        }
        info.add(new CrosshairInfo(getTitle(), macdString, CrosshairInfo.Type.MAIN));
        return info;
    }

    @Override
    public void regulateSettingInfo(List<SettingInfo> settings) {
        super.regulateSettingInfo(settings);
        // The period is kept at 1 or more, which keeps the window non-empty and the divisor
        // non-zero.
        if (settings.get(0).value < 1.0f) {
            settings.get(0).value = 1.0f;
        }
    }

    public static List<SettingInfo> getOriginalDefaultSettingInfo() {
        List<SettingInfo> settings = new ArrayList();
        // By default the period is 10 and the line width is 2.
        settings.add(new SettingInfo(ChartWord.PERIOD.get(), SettingInfo.Type.VALUE_LINE, 10.0f, Color.rgb(231, 25, 9), 2.0f, false));
        return settings;
    }

    @Override
    protected String getOriginalTitle() {
        return ChartWord.TITLE_INVESTMENT_PSYCHOLOGY.get();
    }

    @Override
    public void onDrawValueText(Canvas canvas) {
        super.onDrawValueText(canvas);
        // The current value is the endIndex point, and its x gives the vertical placement.
        this.valueTextDrawer.drawCurrentValue(canvas, getProperColor(0), this.chartRect, getValueStringWithValue(((LinePoint) this.points.get(this.endIndex)).value), ((LinePoint) this.points.get(this.endIndex)).x);
    }

    @Override
    public void onProcessSnapshotData() {
        // Rebuilds every entry. Bars below the period get default points so that indexes still
        // match valueInfoList.
        this.points.clear();
        for (int i = 0; i < this.valueInfoList.size(); i++) {
            LinePoint point = new LinePoint();
            if (i >= ((SettingInfo) this.settings.get(0)).value) {
                // share of rising closes over the period, as a percentage
                int upCount = 0;
                // At j = period-1 the loop reads bar i-period, so i must be at least the period.
                for (int j = 0; ((float) j) < ((SettingInfo) this.settings.get(0)).value; j++) {
                    if (((ValueInfo) this.valueInfoList.get((i - j) - 1)).close < ((ValueInfo) this.valueInfoList.get(i - j)).close) {
                        upCount++;
                    }
                }
                point.value = ((double) upCount) / ((double) ((SettingInfo) this.settings.get(0)).value);
                point.value *= 100.0d;
            }
            this.points.add(point);
        }
    }

    public InvestmentPsychologyChart(ChartView chartView) {
        super(chartView);
    }

    @Override
    public int getUnavailableStartIndex() {
        // Bars before this index have no computed value.
        return (int) ((SettingInfo) this.settings.get(0)).value;
    }

    @Override
    protected String getOriginalSettingKey() {
        return SettingPanel.decryptString("");
    }
}
