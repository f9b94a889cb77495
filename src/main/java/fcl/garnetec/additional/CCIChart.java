/*
 * Computes the Commodity Channel Index from each bar's high, low and close, and draws it as a
 * sub-chart with overbought and oversold reference lines. onProcessSnapshotData rebuilds cciPoints
 * for the whole of valueInfoList. onProcessRealtimeData keeps the list the same length and
 * recomputes only the last point. updateMaxMinValue sets the vertical range from the visible CCI
 * values and both thresholds, onCalcXY turns visible points into screen coordinates, and onDraw,
 * onDrawValueText and getCrosshairInfo read the stored points. cciPoints is index-aligned with
 * valueInfoList, so every index from startIndex to endIndex must exist in it.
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
import fcl.garnetec.library.ChartLinePathMaker;
import fcl.garnetec.library.SubChartLabelDrawer;
import garnetec.setting.SettingInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Commodity Channel Index (CCI) 차트 및 계산 부분.
 */

public class CCIChart extends AdditionalChart {

    /* inner values */
    private static final int PERIOD_SETTING_INDEX = 0; /* 기간 */
    /**
     * The settings list order is period, overbought, oversold, matching
     * getOriginalDefaultSettingInfo; regulateSettingInfo keeps this threshold at 1 or above.
     */
    private static final int OVERBOUGHT_SETTING_INDEX = 1; /* 과매수 */
    private static final int OVERSOLD_SETTING_INDEX = 2; /* 과매도 */

    // CCI Point 목록
    private ArrayList<CciPoint> cciPoints = new ArrayList<>();

    // 과매수 line, 과매도 line 의 Y 좌표
    private float overboughtY, oversoldY;

    /* Common overrides */
    @Override
    protected String getOriginalTitle() {
        return ChartWord.TITLE_CCI.get();
    }

    @Override
    protected String getOriginalSettingKey() {
        return CrosshairInfo.Unscramble("");
    }

    // 설정값의 범위를 보정합니다.
    @Override
    public void regulateSettingInfo(List<SettingInfo> settings) {
        super.regulateSettingInfo(settings);

        // A period of at least 1 keeps the sum/period divisions in both data methods from dividing
        // by zero and keeps the warm-up count period - 1 non-negative.
        if (settings.get(PERIOD_SETTING_INDEX).value < 1) { /* at least 1 */
            settings.get(PERIOD_SETTING_INDEX).value = 1;
        }

        // Clamping overbought to at least 1 and oversold to at most -1 keeps the two threshold
        // lines on opposite sides of zero.
        if (settings.get(OVERBOUGHT_SETTING_INDEX).value < 1) { /* at least 1 */
            settings.get(OVERBOUGHT_SETTING_INDEX).value = 1;
        }

        if (settings.get(OVERSOLD_SETTING_INDEX).value > -1) { /* at most -1 */
            settings.get(OVERSOLD_SETTING_INDEX).value = -1;
        }
    }

    // 과매수, 과매도, MAIN Line 을 onDraw 합니다.
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The first period - 1 CCI values are forced to 0 during calculation, so this count makes
        // the path helpers skip them; with the default period of 14, indices 0 to 12 are skipped.
        final int UNAVAILABLE_COUNT = (int) settings.get(PERIOD_SETTING_INDEX).value - 1;

        /* overbought line 선 */
        chartCommonPaint.setSubChartColor(getProperColor(OVERBOUGHT_SETTING_INDEX));
        chartCommonPaint.setStrokeWidth(2.0f);
        chartCommonPaint.setSubChartAlpha(128);
        // Each threshold band goes to fillPath twice with the same geometry, first at alpha 128
        // with the last flag true and then at full alpha with the flag false; the overbought call
        // passes the chart bottom, overboughtY and the chart top in that order.
        ChartLinePathMaker.INSTANCE.fillPath(canvas, chartCommonPaint, cciPoints, UNAVAILABLE_COUNT, startIndex, endIndex,
                e -> e.pointY, e -> e.pointX,
                chartRect.bottom, e -> overboughtY, chartRect.top,true);
        chartCommonPaint.setSubChartAlpha(255);
        ChartLinePathMaker.INSTANCE.fillPath(canvas, chartCommonPaint, cciPoints, UNAVAILABLE_COUNT, startIndex, endIndex,
                e -> e.pointY, e -> e.pointX,
                chartRect.bottom, e -> overboughtY, chartRect.top,false);

        /* oversold line 선 */
        chartCommonPaint.setSubChartColor(getProperColor(OVERSOLD_SETTING_INDEX));
        chartCommonPaint.setStrokeWidth(2.0f);
        chartCommonPaint.setSubChartAlpha(128);
        // The oversold band reverses the outer bounds, passing the chart top, oversoldY and the
        // chart bottom.
        ChartLinePathMaker.INSTANCE.fillPath(canvas, chartCommonPaint, cciPoints, UNAVAILABLE_COUNT, startIndex, endIndex,
                e -> e.pointY, e -> e.pointX,
                chartRect.top, e -> oversoldY, chartRect.bottom, true);
        chartCommonPaint.setSubChartAlpha(255);
        ChartLinePathMaker.INSTANCE.fillPath(canvas, chartCommonPaint, cciPoints, UNAVAILABLE_COUNT, startIndex, endIndex,
                e -> e.pointY, e -> e.pointX,
                chartRect.top, e -> oversoldY, chartRect.bottom, false);

        /* overbought */
        /* overbought line */
        chartCommonPaint.setStyle(Paint.Style.STROKE);
        // The threshold lines use STROKE style and each setting's own width across the full chart
        // width, drawn after the fills so they sit on top.
        chartCommonPaint.setSubChartColor(getProperColor(OVERBOUGHT_SETTING_INDEX));
        chartCommonPaint.setStrokeWidth(settings.get(OVERBOUGHT_SETTING_INDEX).width);
        canvas.drawLine(chartRect.left, overboughtY, chartRect.right, overboughtY, chartCommonPaint);

        /* oversold */
        /* oversold line */
        chartCommonPaint.setSubChartColor(getProperColor(OVERSOLD_SETTING_INDEX));
        chartCommonPaint.setStrokeWidth(settings.get(OVERSOLD_SETTING_INDEX).width);
        canvas.drawLine(chartRect.left, oversoldY, chartRect.right, oversoldY, chartCommonPaint);

        /* CCI main line */
        chartCommonPaint.setSubChartColor(getProperColor(PERIOD_SETTING_INDEX));
        chartCommonPaint.setStrokeWidth(settings.get(PERIOD_SETTING_INDEX).width);
        // The CCI line is stroked last so it lies above both bands and both threshold lines;
        // pointY supplies the horizontal and pointX the vertical coordinate.
        ChartLinePathMaker.INSTANCE.strokePath(canvas, chartCommonPaint, cciPoints, UNAVAILABLE_COUNT, startIndex, endIndex,
                e -> e.pointY, e -> e.pointX);
    }

    @Override
    public void onCalcXY(RectF rect) {
        /* cciPoints */
        super.onCalcXY(rect);

        // Only visible points are positioned, and i counts from 0 at startIndex, so a point sits
        // half a candle in, shifted back by indexFraction: candleWidth 10, i = 0 and indexFraction
        // 0.2 give left + 3.
        int length = endIndex - startIndex + 1;
        for (int i = 0;i < length;i++){
            CciPoint cciPoint = cciPoints.get(i+startIndex);

            // X position
            cciPoint.pointY = chartRect.left + candleWidth*(i+0.5f-indexFraction);
            // Value = Y-position
            cciPoint.pointX = getYPositionByValue(cciPoint.value);
        }
        /* overbought and oversold */
        overboughtY = getYPositionByValue(settings.get(OVERBOUGHT_SETTING_INDEX).value);
        // Threshold positions are recomputed on every call, converted by the same
        // getYPositionByValue as the points.
        oversoldY = getYPositionByValue(settings.get(OVERSOLD_SETTING_INDEX).value);
    }

    @Override
    public void updateMaxMinValue(int startIndex, int endIndex,float indexFraction) {
        // After the base range update, the thresholds scaled by 5/4 are applied, so with the
        // defaults 100 and -100 the values 125 and -125 enter the range, leaving a quarter of
        // headroom beyond each line.
        super.updateMaxMinValue(startIndex,endIndex,indexFraction);

        /* y축 +25% Bound (Real Height*5/4) */
        maxMin.apply(settings.get(OVERBOUGHT_SETTING_INDEX).value*5/4);
        /* y축 +25% Bound (Real Height*5/4) */
        maxMin.apply(settings.get(OVERSOLD_SETTING_INDEX).value*5/4);

        // The loop reads the startIndex and endIndex fields rather than the parameters, after
        // super has run.
        for (int i = this.startIndex; i<=this.endIndex;i++){
            maxMin.apply(cciPoints.get(i).value);
        }
    }

    @Override
    public void onProcessSnapshotData() {

        // The list is rebuilt from scratch; with no bars it is left empty and nothing else is
        // computed.
        cciPoints.clear();

        int size = valueInfoList.size();
        if (size == 0) {return;}

        // One entry per bar in each array; sma and rawValues stay 0 for the first period - 1
        // indices because their loops start at period - 1.
        final double[] MTs = new double[size];
        final double[] sma = new double[size];
        final double[] stdValues = new double[size];
        final double[] rawValues = new double[size];
        final double[] rawCCIs = new double[size];
        final List<SettingInfo> settings = (List<SettingInfo>) this.settings;
        final int period = (int)settings.get(PERIOD_SETTING_INDEX).value;


        // 본값
        for (int i = 0; i < size; i++){
            // A bar's typical price is (high + low + close) / 3, e.g. 12, 8 and 10 give 10.
            ValueInfo vi = valueInfoList.get(i);

            // 본값
            MTs[i] = (vi.high+vi.low+vi.close)/3.0;

        }
        // 본값 합 평균
        for (int i = period - 1; i < size; i++){
            // sma[i] averages the typical prices of the period bars ending at i; starting at
            // period - 1 keeps i - j from going below 0.
            double sum = 0.0;
            for (int j = period -1; j >= 0; j--){
                sum += MTs[i-j];
            }
            sma[i] = sum/period;
        }
        // 본값과 평균의 차이
        for (int i =0; i < size; i++){
            // Where sma is still 0 the difference is just the typical price, but those warm-up
            // indices get a CCI of 0 below.
            stdValues[i] = MTs[i]-sma[i];
        }
        // 평균편차 * 0.015
        for (int i = period-1; i < size; i++){
            // The mean absolute deviation of the window from sma[i] is scaled by the CCI constant
            // 0.015.
            double rawValue = 0.0;
            for (int j = period -1; j >= 0; j--){
                rawValue += Math.abs(MTs[i-j]- sma[i]);
            }
            rawValues[i] = (rawValue/period)*0.015f;
        }
        // 값의 예외처리(0으로 나누어질 경우)
        for (int i=0; i < size; i++){
            CciPoint cciPoint = new CciPoint(this);
            // Warm-up indices, and flat windows where every typical price equals the mean so
            // rawValues is 0, both yield a CCI of 0 instead of a division by zero.
            if (i < period - 1){
                rawCCIs[i] = 0.0;
            } else {
                if(rawValues[i] == 0.0){
                    rawCCIs[i] = 0.0;
                }else{
                    // With period 3 and typical prices 10, 12, 14: the mean is 12 and the
                    // difference 2, the mean deviation (2 + 0 + 2) / 3 is about 1.333, times 0.015
                    // gives 0.02, so the CCI is 2 / 0.02 = 100.
                    rawCCIs[i] = stdValues[i] / rawValues[i];
                }
            }

            // smaValue holds the typical price and typicalPrice holds the window average;
            // onProcessRealtimeData reads the fields the same way, so both methods must stay in
            // step.
            cciPoint.smaValue = MTs[i];
            cciPoint.typicalPrice = sma[i];
            cciPoint.meanDeviation = stdValues[i];
            cciPoint.rawValue = rawValues[i];
            cciPoint.value = rawCCIs[i]; // CCI

            cciPoints.add(cciPoint);
        }

    }

    // 실시간 거래되는 데이터를 붙이기 위해서
    // processSnapshot Data 와 동일과정 그대로
    @Override
    public void onProcessRealtimeData(boolean isFront, boolean isBack) {
        // A new bar appends a point and dropping the oldest bar removes index 0, keeping cciPoints
        // the same length and alignment as valueInfoList before the last point is recomputed.
        if (isFront) {
            cciPoints.add(new CciPoint(this));
        }

        if (isBack) {
            cciPoints.remove(0);
        }

        final List<SettingInfo> settings = (List<SettingInfo>) this.settings;
        final int period = (int)settings.get(PERIOD_SETTING_INDEX).value;

        int dataLen = valueInfoList.size();

        // Only the last point is recalculated, using the smaValue already stored in earlier points
        // as the window's typical prices.
        int last = dataLen-1; // last : dataLen 의 index 값

        ValueInfo vi = valueInfoList.get(last);

        CciPoint cciPoint = cciPoints.get(last);

        // 본값
        cciPoint.smaValue = (vi.high+vi.low+vi.close)/3.0;
        // Within the warm-up range only the typical price is stored and the CCI of that point is
        // not computed.
        if (last < period-1) {
            return;
        }

        // 본값 합 평균
        double sum = 0.0;
        // The window sum includes the last point's own smaValue, so it must be stored before this
        // loop runs.
        for (int j = period -1; j >= 0; j--){
            sum += cciPoints.get(last-j).smaValue;
        }
        cciPoint.typicalPrice = sum/period;

        // 본값과 평균의 차이
        cciPoint.meanDeviation = cciPoint.smaValue-cciPoint.typicalPrice;
        // 평균편차 * 0.015
        double rawValue = 0.0;
        for (int j = period -1; j >= 0; j--){
            rawValue += Math.abs(cciPoints.get(last-j).smaValue- cciPoint.typicalPrice);
        }
        cciPoint.rawValue = (rawValue/period)*0.015f;

        // 값의 예외처리(0으로 나누어질 경우)
        if (cciPoint.rawValue == 0.0){
            cciPoint.value = 0.0;
        }else {
            cciPoint.value = cciPoint.meanDeviation / cciPoint.rawValue;
        }
    }

    @Override
    public List<CrosshairInfo> getCrosshairInfo(int dataIndex) {
        // Indices past endIndex are left to the base class; otherwise indices before period - 1
        // show the string from SubChartLabelDrawer.Unscramble instead of a number.
        if (dataIndex > endIndex) {
            return super.getCrosshairInfo(dataIndex);
        }

        CciPoint cciPoint = cciPoints.get(dataIndex);
        // Here the count is the full period and the test subtracts one, giving the same cutoff as
        // onDraw: with period 14, indices 0 to 12 show no value.
        int UNAVAILABLE_COUNT = (int) settings.get(PERIOD_SETTING_INDEX).value;

        List<CrosshairInfo> result = new ArrayList<>();
        result.add(new CrosshairInfo(getTitle(),
                dataIndex < UNAVAILABLE_COUNT - 1 ? SubChartLabelDrawer.Unscramble("") : getValueStringWithValue(cciPoint.value),
                CrosshairInfo.Type.MAIN));

        return result;
    }

    /**
     * 차트 부가 정보 표시
     * Chart Setting 상단 값 표시
     *
     * @param canvas 캔버스
     * @param x      x 좌표
     * @param y      y 좌표
     */
    @Override
    public void onDrawSettingBox(Canvas canvas, float x, float y) {
        // Draws the title, the multiple-chart id and the period as an integer, e.g. 14.
        labelDrawer.startDraw(canvas, x, y)
                   .drawText(ChartWord.TITLE_CCI.get())
                   .drawMultipleChartId(multipleChartId)
                   .drawText((int) settings.get(PERIOD_SETTING_INDEX).value)
                   .finishDraw();
    }

    /* Various */
    @Override
    public void onDrawValueText(Canvas canvas) {
        // Labels the value at endIndex at that point's vertical position pointX in the period
        // setting's color, so onCalcXY must already have positioned that index.
        super.onDrawValueText(canvas);

        /* CciPoint text */
        valueTextDrawer.drawCurrentValue(canvas,
                                         getProperColor(PERIOD_SETTING_INDEX),
                                         chartRect,
                                         getValueStringWithValue(cciPoints.get(endIndex).value),
                                         cciPoints.get(endIndex).pointX);
    }

    // 차트 생성자에 대한 정의입니다.
    public CCIChart(ChartView chartView) {
        super(chartView);
    }

    public static final String SETTING_KEY = CrosshairInfo.Unscramble("");

    public static List<SettingInfo> getOriginalDefaultSettingInfo() {
        List<SettingInfo> defaultSettings = new ArrayList<>();

        // Entry order must match the index constants; the period entry also carries a second
        // color, 14 is the default window length, and 100 and -100 are the default thresholds.
        defaultSettings.add(new SettingInfo(ChartWord.PERIOD.get(), SettingInfo.Type.VALUE_LINE, 14.0f, Color.rgb(0, 0, 0), Color.rgb(0xD2, 0xD4, 0xD6), 2.0f, false));
        defaultSettings.add(new SettingInfo(ChartWord.OVERBOUGHT.get(), SettingInfo.Type.VALUE_LINE, 100.0f, Color.rgb(255, 0, 0), 2.0f, false));
        defaultSettings.add(new SettingInfo(ChartWord.OVERSOLD.get(), SettingInfo.Type.VALUE_LINE, -100.0f, Color.rgb(0, 0, 255), 2.0f, false));

        return defaultSettings;
    }

}
