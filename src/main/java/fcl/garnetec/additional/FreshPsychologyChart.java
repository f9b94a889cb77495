/*
 * Computes and draws a momentum line in the range -100 to +100. For each bar it looks at the rises
 * and falls of the close over the last period bars, where the period is the first setting.
 * onProcessSnapshotData fills one SpanPoint per bar in valueInfoList, and onProcessRealtimeData
 * keeps the newest entry current. onCalcXY turns the visible values into pixel positions. onDraw,
 * onDrawValueText and getCrosshairInfo then read those cached points, so onCalcXY has to run
 * before drawing.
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
import garnetec.setting.ChartTheme;
import garnetec.setting.SettingInfo;
import fcl.garnetec.setting.view.ViewStringResolver;

import java.util.ArrayList;
import java.util.List;

public class FreshPsychologyChart extends AdditionalChart {
    public static final String SETTING_KEY = ChartTheme.decodeString("");
    public static final int BASE_LINE_COLOR = Color.rgb(128, 128, 128);
    public static final int BASE_LINE_MAX = 50;
    public static final int BASE_LINE_MIN = -50;
    public static final int BASE_LINE_WIDTH = 3;
    private static final int ZERO_INDEX = 0;
    /**
     * One entry per bar, at the same index as valueInfoList. Here value is the indicator, y is the
     * horizontal pixel and x is the vertical pixel; onCalcXY sets both pixels.
     */
    private ArrayList<SpanPoint> cacheHaHeight = new ArrayList();
    /**
     * Pixel rows of the -50 and +50 guide lines, cached by onCalcXY for onDraw.
     */
    private float lowerBaseLineY;
    private float upperBaseLineY;

    @Override
    public void onDrawSettingBox(Canvas canvas, float usedLeftWidth, float usedRightWidth) {
        // The period setting is a float and is shown truncated to an int, so 10.0 appears as 10.
        this.labelDrawer.startDraw(canvas, usedLeftWidth, usedRightWidth).drawText(ChartWord.TITLE_FRESH_PSYCHOLOGY.get()).drawMultipleChartId(this.multipleChartId).drawText((int) ((SettingInfo) this.settings.get(0)).value).finishDraw();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The gray guide lines at +50 and -50 go under the indicator line.
        this.chartCommonPaint.setStyle(Paint.Style.STROKE);
        this.chartCommonPaint.setSubChartColor(BASE_LINE_COLOR);
        this.chartCommonPaint.setStrokeWidth(3.0f);
        canvas.drawLine(this.chartRect.left, this.upperBaseLineY, this.chartRect.right, this.upperBaseLineY, this.chartCommonPaint);
        canvas.drawLine(this.chartRect.left, this.lowerBaseLineY, this.chartRect.right, this.lowerBaseLineY, this.chartCommonPaint);
        this.chartCommonPaint.setSubChartColor(getProperColor(0));
        this.chartCommonPaint.setStrokeWidth(((SettingInfo) this.settings.get(0)).width);
        // Each pass draws the segment from bar i to bar i+1, so the loop stops before endIndex.
        // Bars below the period only hold default values, so segments starting there are skipped.
        for (int i = this.startIndex; i < this.endIndex; i++) {
            if (i >= ((SettingInfo) this.settings.get(0)).value) {
                SpanPoint startPoint = (SpanPoint) this.cacheHaHeight.get(i);
                SpanPoint endPoint = (SpanPoint) this.cacheHaHeight.get(i + 1);
                // The point's y is passed as the horizontal coordinate and its x as the vertical
                // one.
                canvas.drawLine(startPoint.y, startPoint.x, endPoint.y, endPoint.x, this.chartCommonPaint);
            }
        }
    }

    @Override
    public void onProcessSnapshotData() {
        this.cacheHaHeight.clear();
        // The whole cache is rebuilt. Entries for bars before the period are added with default
        // values so that indexes stay aligned.
        for (int i = 0; i < this.valueInfoList.size(); i++) {
            SpanPoint spanPoint = new SpanPoint();
            if (i >= ((SettingInfo) this.settings.get(0)).value) {
                double upCumulate = 0.0d;
                double downCumulate = 0.0d;
                int upCount = 0;
                int downCount = 0;
                // The window is the period pairs of consecutive closes ending at bar i. The last
                // pair, j = period-1, reads bar i-period, which is why i must be at least the
                // period.
                for (int j = 0; ((float) j) < ((SettingInfo) this.settings.get(0)).value; j++) {
                    // A pair with equal closes adds to neither count.
                    if (((ValueInfo) this.valueInfoList.get((i - j) - 1)).close < ((ValueInfo) this.valueInfoList.get(i - j)).close) {
                        upCount++;
                        upCumulate += ((ValueInfo) this.valueInfoList.get(i - j)).close - ((ValueInfo) this.valueInfoList.get((i - j) - 1)).close;
                    } else if (((ValueInfo) this.valueInfoList.get((i - j) - 1)).close > ((ValueInfo) this.valueInfoList.get(i - j)).close) {
                        downCount++;
                        downCumulate += ((ValueInfo) this.valueInfoList.get((i - j) - 1)).close - ((ValueInfo) this.valueInfoList.get(i - j)).close;
                    }
                }
                // When every close in the window is flat, the result is set to 0 so the formula
                // never divides by zero.
                if (upCumulate + downCumulate == 0.0d) {
                    spanPoint.value = 0.0d;
                } else {
                    // weighted difference of rises and falls over the period, as a percentage
                    spanPoint.value = (((((double) upCount) * upCumulate) - (((double) downCount) * downCumulate)) / (upCumulate + downCumulate)) / ((double) ((SettingInfo) this.settings.get(0)).value);
                    spanPoint.value *= 100.0d;
                }
            }
            this.cacheHaHeight.add(spanPoint);
        }
    }

    @Override
    public void updateMaxMinValue(int startIndex, int endIndex, float chartHeight) {
        super.updateMaxMinValue(startIndex, endIndex, chartHeight);
        // The counts are at most the period, so the value always lies between -100 and +100.
        // Applying both limits fixes the scale to that full range.
        this.maxMin.apply(100.0d);
        this.maxMin.apply(-100.0d);
    }

    @Override
    public void onDrawValueText(Canvas canvas) {
        super.onDrawValueText(canvas);
        // Shows the newest visible value, placed at the vertical pixel stored in that point's x.
        this.valueTextDrawer.drawCurrentValue(canvas, getProperColor(0), this.chartRect, getValueStringWithValue(((SpanPoint) this.cacheHaHeight.get(this.endIndex)).value), ((SpanPoint) this.cacheHaHeight.get(this.endIndex)).x);
    }

    @Override
    public int getUnavailableStartIndex() {
        // Bars before this index have no computed value.
        return (int) ((SettingInfo) this.settings.get(0)).value;
    }

    @Override
    public List<CrosshairInfo> getCrosshairInfo(int index) {
        // Indexes past the last visible bar fall back to the base class.
        if (index > this.endIndex) {
            return super.getCrosshairInfo(index);
        }
        SpanPoint spanPoint = (SpanPoint) this.cacheHaHeight.get(index);
        String macdString;
        int minStartIndex = (int) ((SettingInfo) this.settings.get(0)).value;
        List<CrosshairInfo> info = new ArrayList();
        // During the warm-up bars a fixed string from the resolver is shown instead of a number.
        if (index < minStartIndex) {
            macdString = ViewStringResolver.decodeString("");
        } else {
            macdString = getValueStringWithValue(spanPoint.value);
        }
        info.add(new CrosshairInfo(getTitle(), macdString, CrosshairInfo.Type.MAIN));
        return info;
    }

    @Override
    public void onCalcXY(RectF rect) {
        super.onCalcXY(rect);
        // The loop includes endIndex because onDraw reads point i+1.
        for (int i = this.startIndex; i <= this.endIndex; i++) {
            if (i >= ((SettingInfo) this.settings.get(0)).value) {
                SpanPoint spanPoint = (SpanPoint) this.cacheHaHeight.get(i);
                // The point is centered in its candle slot. For example, with startIndex 5, i=7,
                // candleWidth 10 and indexFraction 0.2, it sits at left + 10*(2.5-0.2) = left +
                // 23.
                spanPoint.y = this.chartRect.left + (this.candleWidth * ((((float) (i - this.startIndex)) + 0.5f) - this.indexFraction));
                spanPoint.x = getYPositionByValue(spanPoint.value);
            }
        }
        this.upperBaseLineY = getYPositionByValue(50.0d);
        this.lowerBaseLineY = getYPositionByValue(-50.0d);
    }

    @Override
    public void onProcessRealtimeData(boolean isNewGroup, boolean needRemoveFirstPoint) {
        // A new bar gets a placeholder, and trimming drops the oldest entry. The cache is then
        // read at the same indexes as valueInfoList.
        if (isNewGroup) {
            this.cacheHaHeight.add(new SpanPoint());
        }
        if (needRemoveFirstPoint) {
            this.cacheHaHeight.remove(0);
        }
        int endIndex = this.cacheHaHeight.size() - 1;
        // Only the last entry is recalculated, with the same window formula as
        // onProcessSnapshotData.
        if (endIndex >= ((SettingInfo) this.settings.get(0)).value) {
            SpanPoint spanPoint = (SpanPoint) this.cacheHaHeight.get(endIndex);
            double upCumulate = 0.0d;
            double downCumulate = 0.0d;
            int upCount = 0;
            int downCount = 0;
            for (int j = 0; ((float) j) < ((SettingInfo) this.settings.get(0)).value; j++) {
                if (((ValueInfo) this.valueInfoList.get((endIndex - j) - 1)).close < ((ValueInfo) this.valueInfoList.get(endIndex - j)).close) {
                    upCount++;
                    upCumulate += ((ValueInfo) this.valueInfoList.get(endIndex - j)).close - ((ValueInfo) this.valueInfoList.get((endIndex - j) - 1)).close;
                } else if (((ValueInfo) this.valueInfoList.get((endIndex - j) - 1)).close > ((ValueInfo) this.valueInfoList.get(endIndex - j)).close) {
                    downCount++;
                    downCumulate += ((ValueInfo) this.valueInfoList.get((endIndex - j) - 1)).close - ((ValueInfo) this.valueInfoList.get(endIndex - j)).close;
                }
            }
            if (upCumulate + downCumulate == 0.0d) {
                spanPoint.value = 0.0d;
            } else {
                spanPoint.value = (((((double) upCount) * upCumulate) - (((double) downCount) * downCumulate)) / (upCumulate + downCumulate)) / ((double) ((SettingInfo) this.settings.get(0)).value);
                spanPoint.value *= 100.0d;
            }
        }
    }

    public FreshPsychologyChart(ChartView chartView) {
        super(chartView);
    }

    @Override
    protected String getOriginalSettingKey() {
        return ChartTheme.decodeString("");
    }

    @Override
    protected String getOriginalTitle() {
        return ChartWord.TITLE_FRESH_PSYCHOLOGY.get();
    }

    @Override
    public void regulateSettingInfo(List<SettingInfo> settings) {
        super.regulateSettingInfo(settings);
        // The period is raised to at least 1, so the window reads at least one pair and the
        // division by the period is never zero.
        if (settings.get(0).value < 1.0f) {
            settings.get(0).value = 1.0f;
        }
    }

    public static List<SettingInfo> getOriginalDefaultSettingInfo() {
        List<SettingInfo> settings = new ArrayList();
        // By default the period is 10 and the line is drawn at width 2.
        settings.add(new SettingInfo(ChartWord.PERIOD.get(), SettingInfo.Type.VALUE_LINE, 10.0f, Color.rgb(231, 25, 9), 2.0f, false));
        return settings;
    }
}
