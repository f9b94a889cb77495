/*
 * Draws a slow stochastic oscillator. %K is computed as in the fast version but is not drawn. %D
 * is the dPeriod average of %K, and %S is the sPeriod average of %D, both on a 0 to 100 scale with
 * guide lines at 25 and 75. onProcessSnapshotData rebuilds all points, and onProcessRealtimeData
 * appends or drops a point and recomputes only the last one. onCalcXY prepares coordinates for the
 * visible range, which the drawing, value-text and crosshair methods read. Setting indexes 0, 1
 * and 2 hold kPeriod, dPeriod and sPeriod, each kept at 1 or more by regulateSettingInfo.
 */
package fcl.garnetec.additional;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;

import fcl.garnetec.ChartCommon;
import fcl.garnetec.ChartView;
import fcl.garnetec.ChartWord;
import fcl.garnetec.CrosshairInfo;
import fcl.garnetec.ValueInfo;
import garnetec.setting.SettingInfo;

import java.util.ArrayList;
import java.util.List;

//慢速隨機指標
public class StochasticSlowChart extends AdditionalChart {

    public StochasticSlowChart(ChartView chartView) {
        super(chartView);
    }

    @Override
    protected String getOriginalTitle() {
        return ChartWord.TITLE_STOCHASTIC_SLOW.get();
    }

    private static final int FIRST_SETTING_INDEX = 0;
    private static final int SECOND_SETTING_INDEX = 1;
    private static final int THIRD_SETTING_INDEX = 2;
    private static final int OVERBOUGHT_LEVEL = 75;
    private static final int OVERSOLD_LEVEL = 25;
    /**
     * Holds one point per item of valueInfoList. onCalcXY stores the x position in kY, the y of
     * dValue in dY and the y of rawValue (%S) in pointX.
     */
    private ArrayList<StochasticSlowPoint> points = new ArrayList<>();

    @Override
    public void onDraw(Canvas canvas){
        super.onDraw(canvas);
        //繪上下限線
        chartCommonPaint.setSubChartColor(Color.DKGRAY);
        chartCommonPaint.setStrokeWidth(3f);
        // The 75 and 25 guide lines stay on screen because updateMaxMinValue adds 0 and 100 to the
        // range.
        float overboughtLevel = getYPositionByValue(OVERBOUGHT_LEVEL);
        canvas.drawLine(chartRect.left,overboughtLevel,chartRect.right,overboughtLevel,chartTextPaint);
        float oversoldLevel = getYPositionByValue(OVERSOLD_LEVEL);
        canvas.drawLine(chartRect.left,oversoldLevel,chartRect.right,oversoldLevel,chartTextPaint);
        int kPeriod = (int) settings.get(FIRST_SETTING_INDEX).value;
        int dPeriod = (int) settings.get(SECOND_SETTING_INDEX).value;
        int sPeriod = (int) settings.get(THIRD_SETTING_INDEX).value;
        //繪線
        for(int i = startIndex ; i <= endIndex - 1;i++){
            // Each pass joins point i to point i + 1, so both need coordinates from onCalcXY.
            StochasticSlowPoint pointA = points.get(i);
            StochasticSlowPoint pointB = points.get(i + 1);
            //繪%D線
            if(i >= kPeriod + dPeriod - 2){
                // %D is valid from kPeriod + dPeriod - 2. With the defaults 9 and 3 that is index
                // 10.
                chartCommonPaint.setSubChartColor(getProperColor(SECOND_SETTING_INDEX));
                chartCommonPaint.setStrokeWidth(settings.get(SECOND_SETTING_INDEX).width);
                canvas.drawLine(pointA.kY,pointA.dY,pointB.kY,pointB.dY,chartCommonPaint);
            }
            //繪%S線
            if(i >= kPeriod + dPeriod + sPeriod - 3){
                // %S averages sPeriod valid %D values, so it starts at kPeriod + dPeriod + sPeriod
                // - 3. With defaults 9, 3 and 3 that is index 12.
                chartCommonPaint.setSubChartColor(getProperColor(THIRD_SETTING_INDEX));
                chartCommonPaint.setStrokeWidth(settings.get(THIRD_SETTING_INDEX).width);
                canvas.drawLine(pointA.kY,pointA.pointX,pointB.kY,pointB.pointX,chartCommonPaint);
            }
        }
    }

    @Override public void onProcessSnapshotData(){
        points.clear();
        int kPeriod = (int) settings.get(FIRST_SETTING_INDEX).value;
        int dPeriod = (int) settings.get(SECOND_SETTING_INDEX).value;
        int sPeriod = (int) settings.get(THIRD_SETTING_INDEX).value;
        //計算%K值
        for(int i = 0; i < valueInfoList.size();i++) {
            // Adding the point before computing it lets both sma calls read index i.
            StochasticSlowPoint point = new StochasticSlowPoint(this);
            points.add(point);
            //計算%K
            if(i >= kPeriod - 1){
                //取得最大最小值
                double max =  - Double.MAX_VALUE;
                double min = Double.MAX_VALUE;
                // Takes the highest high and lowest low over the kPeriod bars ending at i.
                for(int j = 0; j < kPeriod;j++) {
                    max = Math.max(max,valueInfoList.get(i - j).high);
                    min = Math.min(min,valueInfoList.get(i - j).low);
                }
                //振幅為0,特殊處理
                if(max==min){
                    // A zero-width range cannot be divided. A close above it gives 100, below
                    // gives 0, and equal gives 50.
                    if(valueInfoList.get(i).close > min){
                        point.kValue = 100;
                    }else if(valueInfoList.get(i).close < min){
                        point.kValue = 0;
                    }else{//valueInfo.close == min
                        point.kValue = 50;
                    }
                }else{
                    // Example: highest 20, lowest 10, close 14 gives (14 - 10) / (20 - 10) * 100 =
                    // 40.
                    point.kValue = (valueInfoList.get(i).close - min) / (max - min) * 100;
                }
                // A NaN high, low or close passes through Math.max, Math.min or the formula into
                // kValue. It is replaced with the neutral 50.
                if(Double.isNaN(point.kValue)){
                    point.kValue = 50;
                }
            }
            //計算%D，%D是%K的dPeriod期簡單移動平均
            point.dValue = ChartCommon.sma(points, i, kPeriod-1, dPeriod, value -> value.kValue);
            //計算%S，%S是%D的sPeriod期簡單移動平均
            point.rawValue = ChartCommon.sma(points, i, kPeriod + dPeriod - 2, sPeriod, value -> value.dValue);
        }
    }

    @Override public void onProcessRealtimeData(boolean addPoint,boolean removeFirstPoint){
        // The new point is appended before the oldest is removed, so points keeps matching
        // valueInfoList in length and index.
        if(addPoint) {
            points.add(new StochasticSlowPoint(this));
        }
        if(removeFirstPoint) {
            points.remove(0);
        }
        // Only this last point is recomputed. Using its index into valueInfoList depends on the
        // two lists staying aligned.
        int valueInfoListIndex = points.size() - 1;
        int kPeriod = (int) settings.get(FIRST_SETTING_INDEX).value;
        int dPeriod = (int) settings.get(SECOND_SETTING_INDEX).value;
        int sPeriod = (int) settings.get(THIRD_SETTING_INDEX).value;
        StochasticSlowPoint lastPoint = points.get(valueInfoListIndex);
        //計算%K
        if(valueInfoListIndex >= kPeriod - 1){
            //取得最大最小值
            double max =  - Double.MAX_VALUE;
            double min = Double.MAX_VALUE;
            // Uses the same kPeriod window as the snapshot pass, ending at the newest bar.
            for(int i = 0; i < kPeriod;i++) {
                max = Math.max(max,valueInfoList.get(valueInfoListIndex - i).high);
                min = Math.min(min,valueInfoList.get(valueInfoListIndex - i).low);
            }
            //振幅為0,特殊處理
            if(max==min){
                if(valueInfoList.get(valueInfoListIndex).close > min){
                    lastPoint.kValue = 100;
                }else if(valueInfoList.get(valueInfoListIndex).close < min){
                    lastPoint.kValue = 0;
                }else{//valueInfo.close == min
                    lastPoint.kValue = 50;
                }
            }else{
                lastPoint.kValue = (valueInfoList.get(valueInfoListIndex).close - min) / (max - min) * 100;
            }
            // NaN inputs are handled the same way as in the snapshot pass, falling back to 50.
            if(Double.isNaN(lastPoint.kValue)){
                lastPoint.kValue = 50;
            }
        }
        //計算%D，%D是%K的dPeriod期簡單移動平均
        lastPoint.dValue = ChartCommon.sma(points, valueInfoListIndex, kPeriod-1, dPeriod, value -> value.kValue);
        //計算%S，%S是%D的sPeriod期簡單移動平均
        lastPoint.rawValue = ChartCommon.sma(points, valueInfoListIndex, kPeriod + dPeriod - 2, sPeriod, value -> value.dValue);
    }

    @Override public int getUnavailableStartIndex() {
        // Returns the first index where %S is valid. With the defaults, 9 + 3 + 3 - 3 = 12.
        return (int) settings.get(FIRST_SETTING_INDEX).value + (int) settings.get(SECOND_SETTING_INDEX).value + (int) settings.get(THIRD_SETTING_INDEX).value - 3;
    }

    @Override
    public void onCalcXY(RectF chartRect) {
        super.onCalcXY(chartRect);
        for(int i = startIndex;i <= endIndex; i++) {
            StochasticSlowPoint point = points.get(i);
            int horizontalShift = i - startIndex;
            // x is the slot centre minus indexFraction of a candle width. Example: shift 1,
            // fraction 0.5, width 8 gives left + 8.
            point.kY = this.chartRect.left + (horizontalShift + 0.5f - indexFraction) * candleWidth;
            // Only %D and %S get y positions, because %K has no line.
            point.dY = getYPositionByValue(point.dValue);
            point.pointX = getYPositionByValue(point.rawValue);
        }
    }

    @Override public void updateMaxMinValue(int kPeriod,int dPeriod,float refValue){
        super.updateMaxMinValue(kPeriod,dPeriod,refValue);
        // Widens the value range to include 0 and 100 whatever the data gives.
        maxMin.apply(100.0);
        maxMin.apply(0.0);
    }

    @Override
    public void onDrawValueText(Canvas canvas){
        super.onDrawValueText(canvas);
        // Index FIRST_SETTING_INDEX + 1 is the %D setting, so %D uses the second setting's colour
        // and %S the third's.
        valueTextDrawer.drawCurrentValue(canvas,getProperColor(FIRST_SETTING_INDEX + 1),chartRect,getValueStringWithValue(points.get(endIndex).dValue),points.get(endIndex).dY);
        valueTextDrawer.drawCurrentValue(canvas,getProperColor(THIRD_SETTING_INDEX),chartRect,getValueStringWithValue(points.get(endIndex).rawValue),points.get(endIndex).pointX);
    }

    @Override
    public void onDrawSettingBox(Canvas canvas,float x,float y){
        // The legend shows the dPeriod and sPeriod values. The first setting, kPeriod, is a plain
        // value with no colour of its own and is not listed.
        labelDrawer.startDraw(canvas,x,y)
                .drawColor(getProperColor(FIRST_SETTING_INDEX + 1))
                .drawText(ChartWord.TITLE_STOCHASTIC_SLOW.get())
                .drawMultipleChartId(this.multipleChartId)
                .drawText(fcl.x.v.M("") + (int) settings.get(FIRST_SETTING_INDEX + 1).value)
                .drawColor(getProperColor(THIRD_SETTING_INDEX))
                .drawText(ValueInfo.M("") + (int) settings.get(THIRD_SETTING_INDEX).value)
                .finishDraw();
    }


    @Override
    public List<CrosshairInfo> getCrosshairInfo(int index){
        // Indexes past the last drawn point are left to the base class.
        if(index > endIndex){
            return super.getCrosshairInfo(index);
        }else{
            StochasticSlowPoint point = points.get(index);
            int kPeriod = (int) settings.get(FIRST_SETTING_INDEX).value;
            int dPeriod = (int) settings.get(SECOND_SETTING_INDEX).value;
            int sPeriod = (int) settings.get(THIRD_SETTING_INDEX).value;
            ArrayList<CrosshairInfo> crosshairInfoList = new ArrayList<>();
            crosshairInfoList.add(new CrosshairInfo(getTitle()));
            // Each row shows placeholder text until its line's first valid index, matching the
            // thresholds in onDraw.
            crosshairInfoList.add(new CrosshairInfo(fcl.x.v.M(""),index < kPeriod  + dPeriod - 2 ? ValueInfo.M("") : getValueStringWithValue(point.dValue)));
            crosshairInfoList.add(new CrosshairInfo(fcl.x.v.M(""),index < kPeriod  + dPeriod + sPeriod - 3 ? ValueInfo.M("") : getValueStringWithValue(point.rawValue)));
            return crosshairInfoList;
        }
    }

    @Override
    protected String getOriginalSettingKey() {
        return ValueInfo.M("");
    }

    @Override
    public void regulateSettingInfo(List<SettingInfo> settingInfos){
        super.regulateSettingInfo(settingInfos);
        // Periods below 1 are raised to 1, which keeps every window and offset start at zero or
        // above.
        if(settingInfos.get(FIRST_SETTING_INDEX).value < 1){
            settingInfos.get(FIRST_SETTING_INDEX).value = 1;
        }
        if(settingInfos.get(SECOND_SETTING_INDEX).value < 1){
            settingInfos.get(SECOND_SETTING_INDEX).value = 1;
        }
        if(settingInfos.get(THIRD_SETTING_INDEX).value < 1){
            settingInfos.get(THIRD_SETTING_INDEX).value = 1;
        }
    }

    public static final String SETTING_KEY = fcl.x.v.M("");


    public static List<SettingInfo> getOriginalDefaultSettingInfo(){
        ArrayList<SettingInfo> settingInfos = new ArrayList<>();
        // The defaults are period 9 as a plain value, then %D and %S periods of 3 each, drawn as
        // lines of width 2.
        settingInfos.add(new SettingInfo(ChartWord.PERIOD.get(), SettingInfo.Type.VALUE,9, 0,0,false));
        settingInfos.add(new SettingInfo(fcl.x.v.M(""), SettingInfo.Type.VALUE_LINE,3, -3659256,2,false));
        settingInfos.add(new SettingInfo(ValueInfo.M(""), SettingInfo.Type.VALUE_LINE,3, -16031026,2,false));
        return settingInfos;
    }


}
